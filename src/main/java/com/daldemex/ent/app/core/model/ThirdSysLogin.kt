/*
 * Parcelable holder for a third-party system login: code, name, description, admin flag and logout
 * callback URL. Parcel writes and reads use the same five-field order, and CREATOR rebuilds
 * instances from it.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

class ThirdSysLogin(
    var sysCode: String = "",
    var sysName: String = "",
    var description: String = "",
    var isAdmin: Boolean = false,
    var logoutCallbackURL: String = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.sysCode)
        dest.writeString(this.sysName)
        dest.writeString(this.description)
        // Parcel has no boolean slot in this code, so the flag travels as 1 or 0 and is read back
        // as nonzero-means-true.
        dest.writeInt(if (this.isAdmin) 1 else 0)
        dest.writeString(this.logoutCallbackURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ThirdSysLogin> {
        override fun createFromParcel(parcel: Parcel): ThirdSysLogin {
            // Arguments are read in exactly the writeToParcel order; reordering either side shifts
            // every later field.
            return ThirdSysLogin(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ThirdSysLogin?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdSysLogin> = Creator()
    }
}
