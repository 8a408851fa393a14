/*
 * Holds a verification result as a Parcelable with an error code, a message and a success flag.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must keep the same field
 * order.
 */
package com.daldemex.ent.app.third.model

import android.os.Parcel
import android.os.Parcelable

class VerifyResp(
    override val errorCode: Int = -1,
    override val errorMsg: String = "失败",
    val success: Boolean = false
) : ThirdResp(errorCode, errorMsg), Parcelable {
    /**
     * A null errorMsg in the parcel throws through !!.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeInt(errorCode)
        writeString(errorMsg)
        // success is written as 1 or 0, and reading maps only 1 to true.
        writeInt((if (success) 1 else 0).toInt())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerifyResp> = object : Parcelable.Creator<VerifyResp> {
            override fun createFromParcel(source: Parcel): VerifyResp = VerifyResp(source)
            override fun newArray(size: Int): Array<VerifyResp?> = arrayOfNulls(size)
        }
    }
}
