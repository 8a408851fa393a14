/*
 * Identifies the device maker by comparing Build.BRAND or Build.MANUFACTURER with a lowercase
 * name, and picks the matching AutoBootManager. A match on either field is enough, so a device
 * whose brand and manufacturer differ can match two names.
 */
package com.telmelin.ent.app.util

import android.os.Build
import java.util.Locale

/**
 * description：厂商信息
 */
object Manufacturer {
    const val HUAWEI = "huawei"
    const val HONOR = "honor"
    const val XIAOMI = "xiaomi"
    const val VIVO = "vivo"
    const val OPPO = "oppo"
    const val MEIZU = "meizu"
    const val SAMSUNG = "samsung"

    fun isHuawei() = checkBrand(HUAWEI) || checkManufacturer(HUAWEI)

    fun isHonor() = checkBrand(HONOR) || checkManufacturer(HONOR)

    fun isXiaomi() = checkBrand(XIAOMI) || checkManufacturer(XIAOMI)

    fun isVivo() = checkBrand(VIVO) || checkManufacturer(VIVO)

    fun isOppo() = checkBrand(OPPO) || checkManufacturer(OPPO)

    fun isMeizu() = checkBrand(MEIZU) || checkManufacturer(MEIZU)

    fun isSamsung() = checkBrand(SAMSUNG) || checkManufacturer(SAMSUNG)

    /**
     * Checks run in the listed order and the first match wins; e.g. a device matching both huawei
     * and honor gets HuaweiAutoBoot. Unmatched devices get DefaultAutoBoot.
     */
    fun getAutoBootManager(): AutoBootManager = when {
        isHuawei() -> HuaweiAutoBoot()
        isHonor() -> HonorAutoBoot()
        isXiaomi() -> XiaomiAutoBoot()
        isVivo() -> VivoAutoBoot()
        isOppo() -> OppoAutoBoot()
        isMeizu() -> MeizuAutoBoot()
        isSamsung() -> SamsungAutoBoot()
        else -> DefaultAutoBoot()
    }

    /**
     * Locale.ENGLISH keeps lowercasing the same whatever the user's locale, e.g. for the Turkish
     * dotted i. A null field fails the comparison.
     */
    private fun checkBrand(brand: String) = Build.BRAND?.lowercase(Locale.ENGLISH) == brand
    private fun checkManufacturer(manufacturer: String) = Build.MANUFACTURER?.lowercase(Locale.ENGLISH) == manufacturer
}
