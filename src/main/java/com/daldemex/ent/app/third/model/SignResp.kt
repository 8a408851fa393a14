/*
 * Holds a signing result as a Parcelable with an error code, a message and an optional base64
 * signature. writeToParcel writes these fields, and the Parcel constructor that CREATOR calls
 * reads them back in the same order.
 */
package com.daldemex.ent.app.third.model

import android.os.Parcel
import android.os.Parcelable

class SignResp(
    override val errorCode: Int = -1,
    override val errorMsg: String = "失败",
    val signedBase64: String? = null
) : ThirdResp(errorCode, errorMsg), Parcelable {
    /**
     * The read order must match writeToParcel; a null errorMsg throws through !!, while
     * signedBase64 may be null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeInt(errorCode)
        writeString(errorMsg)
        writeString(signedBase64)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignResp> = object : Parcelable.Creator<SignResp> {
            override fun createFromParcel(source: Parcel): SignResp = SignResp(source)
            override fun newArray(size: Int): Array<SignResp?> = arrayOfNulls(size)
        }
    }
}
