/*
 * Holds one authorization record (the authorizer, the company, the code, the fingerprint and
 * per-business detail maps) and lets it cross Android Parcel boundaries. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each map is written as an
 * entry count followed by key/value string pairs. The nullable authOther list gets a 0/1 presence
 * flag before its own count. isAutoAuthType treats the sign, encrypt, decrypt and seal action
 * types as automatic authorizations.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 授权记录信息：包括授权人信息、授权所在企业信息、授权记录信息、授权码信息、授权业务数据等
 */
class AuthInfo(
        var authId: String = "", // 授权记录ID
        var userId: String = "", // 授权人ID
        var actionType: String = "", // 记录类型
        var entName: String = "", // 授权所在企业名称
        var firstAuthTime: Long = -1, // 首次授权时间
        var createTime: Long = -1, // 授权时间
        var authCode: String = "", // 授权码
        var authFp: List<String> = emptyList(), // 授权人指纹
        var sysName: String = "", // 运行环境
        var signMethod: String = "p1", // 签名方式
        var authFpFormat: String = AuthFpFormat.STRING.format, // 授权指纹格式
        var authInfo: Map<String, String?> = HashMap(), // 授权企业信息数据
        var authOther: List<Map<String, String?>?>? = emptyList(), // 具体业务授权明细数据列表
        var otherId: String = "" // 其他标识信息
) : Parcelable {

    /**
     * 是否自动签章类授权（签名，加密，解密，盖章）
     */
    val isAutoAuthType: Boolean
        get() = actionType == AuthActionType.SIGN.type || actionType == AuthActionType.ENC.type || actionType == AuthActionType.DEC.type || actionType == AuthActionType.SEAL.type

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor-parameter order because createFromParcel passes them back
     * positionally, so a new field must be added at the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authId)
        dest.writeString(userId)
        dest.writeString(actionType)
        dest.writeString(entName)
        dest.writeLong(firstAuthTime)
        dest.writeLong(createTime)
        dest.writeString(authCode)
        dest.writeStringList(authFp)
        dest.writeString(sysName)
        dest.writeString(signMethod)
        dest.writeString(authFpFormat)
        // The count tells createMap how many pairs to read; for example, a two-entry map is
        // written as 2, k1, v1, k2, v2. A null value is written as a null string and read back as
        // null.
        dest.writeInt(authInfo.size)
        for ((key, value) in authInfo.entries) {
            dest.writeString(key)
            dest.writeString(value)
        }
        // The flag keeps null apart from an empty list: null writes only 0, while an empty list
        // writes 1 and then 0.
        if (authOther == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(authOther!!.size)
            for (other in authOther!!) {
                dest.writeInt(other!!.size)
                for ((key, value) in other.entries) {
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }
        }
        // otherId comes after both map sections, so the reader reaches it only after consuming
        // every map entry.
        dest.writeString(otherId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthInfo> = object : Parcelable.Creator<AuthInfo> {
            override fun createFromParcel(parcel: Parcel): AuthInfo {
                // Every readString result is forced non-null with !!, so a null string in any of
                // these slots throws while the record is being rebuilt.
                return AuthInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!, // 授权码
                        parcel.createStringArrayList()!!, // 授权指纹
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        createMap(parcel),
                        createListMap(parcel),
                        parcel.readString()!!)
            }

            private fun createMap(parcel: Parcel): Map<String, String?> {
                val size = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written, and the size
                // read just before presizes it.
                val map = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    map[parcel.readString()] = parcel.readString()
                }
                @Suppress("UNCHECKED_CAST")
                return map as Map<String, String?>
            }

            private fun createListMap(parcel: Parcel): List<Map<String, String?>>? {
                var list: MutableList<Map<String, String?>>? = null
                // A flag of 0 returns null rather than an empty list, which mirrors the null
                // branch in writeToParcel.
                if (parcel.readInt() == 0) {
                    return list
                }
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(createMap(parcel))
                }
                return list
            }

            override fun newArray(size: Int): Array<AuthInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
