/*
 * Holds six identity-card strings and makes them Parcelable. writeToParcel writes the fields in
 * constructor order, and Creator reads them back positionally in that same order. Adding, removing
 * or reordering a field therefore means changing both lists together, or values land in the wrong
 * fields.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

class IdCard (
    var name: String = "",
    var number: String = "",
    var address: String = "",
    var birthday: String = "",
    var gender: String = "",
    var race: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(number)
        dest.writeString(address)
        dest.writeString(birthday)
        dest.writeString(gender)
        dest.writeString(race)
    }

    class Creator : Parcelable.Creator<IdCard> {
        override fun createFromParcel(parcel: Parcel): IdCard {
            // Each readString is force-unwrapped, so a parcel that yields a null at any of these
            // six positions throws instead of building a card.
            return IdCard(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IdCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android parcel
         * framework looks for it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IdCard> = Creator()
    }
}
