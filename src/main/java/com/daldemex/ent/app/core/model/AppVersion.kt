/*
 * Holds five string fields of an app version and makes them Parcelable. writeToParcel and
 * createFromParcel both use the order appUrl, content, createTime, platform, version. Reordering
 * only one side would silently swap values between fields.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

class AppVersion(
    var appUrl: String = "",
    var content: String = "",
    var createTime: String = "",
    var platform: String = "",
    var version: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appUrl)
        dest.writeString(content)
        dest.writeString(createTime)
        dest.writeString(platform)
        dest.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppVersion> {
        override fun createFromParcel(parcel: Parcel): AppVersion {
            // Reads in the same order as writeToParcel. The !! assertions hold because the writer
            // never writes a null string.
            return AppVersion(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppVersion?> {
            return arrayOfNulls(size)
        }
    }

}
