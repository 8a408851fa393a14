/*
 * Holds an announcement record that Android can pass between components as a Parcel. writeToParcel
 * writes the ten fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly
 * that order, so any change to one side must be made to the other.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

class Announce(
    var id: Int = 0,
    var title: String = "",
    var content: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var sendSys: String = "",
    var sendToAll: Boolean = false,
    var sendSysCode: String = "",
    var createTime: String = "",
    var platform: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeString(sendSys)
        // Parcel has no Boolean writer here, so the flag is stored as 1 or 0; the reader treats
        // any nonzero int as true.
        dest.writeInt(if (sendToAll) 1 else 0)
        dest.writeString(sendSysCode)
        dest.writeString(createTime)
        dest.writeString(platform)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Announce> {
        override fun createFromParcel(parcel: Parcel): Announce {
            // Each readString()!! throws if it gets a null string, which does not happen for
            // parcels written by writeToParcel, since every written property is a non-null String.
            return Announce(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<Announce?> {
            return arrayOfNulls(size)
        }
    }

}
