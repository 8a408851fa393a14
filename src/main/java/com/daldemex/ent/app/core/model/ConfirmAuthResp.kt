/*
 * Server response holding two string maps, made Parcelable so it can be passed between Android
 * components. Each map is written as its size followed by alternating key and value strings,
 * certInfo first and then authTo, and createFromParcel reads them back in that same order.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class ConfirmAuthResp(
        // 本次操作成功根证书信息
        var certInfo: MutableMap<String, String> = HashMap(),
        // 接口回调信息
        var authTo: MutableMap<String, String> = HashMap()
) : BaseServerResp(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size written first tells createFromParcel how many key/value pairs to read; an empty
        // map writes only 0.
        dest.writeInt(certInfo.size)
        certInfo.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeInt(authTo.size)
        authTo.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmAuthResp> {
        override fun createFromParcel(parcel: Parcel): ConfirmAuthResp {
            val certInfoSize = parcel.readInt()
            // mutableMapOf gives a LinkedHashMap rather than the HashMap the defaults use, so
            // after unparceling, iteration follows the order in the parcel.
            val certInfo = mutableMapOf<String, String>()
            for (i in 0 until certInfoSize) {
                certInfo[parcel.readString()!!] = parcel.readString()!!
            }

            val authToSize = parcel.readInt()
            val authTo = mutableMapOf<String, String>()
            for (i in 0 until authToSize) {
                authTo[parcel.readString()!!] = parcel.readString()!!
            }
            return ConfirmAuthResp(certInfo, authTo)
        }

        override fun newArray(size: Int): Array<ConfirmAuthResp?> {
            return arrayOfNulls(size)
        }
    }
}
