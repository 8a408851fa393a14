/*
 * Holds a login result as a Parcelable. The Parcel constructor reads the error code, message, auth
 * id, account and success flag in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.daldemex.ent.app.third.model

import android.os.Parcel
import android.os.Parcelable

class LoginResp(
    override val errorCode: Int = -1,
    override val errorMsg: String = "失败",
    val authId: String,
    val account: String? = null,
    val success: Boolean = false
) : ThirdResp(errorCode, errorMsg), Parcelable {
    /**
     * A null errorMsg or authId in the parcel throws here through !!, while account may stay null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeInt(errorCode)
        writeString(errorMsg)
        writeString(authId)
        writeString(account)
        // success travels as 1 or 0, and the reader maps only 1 to true.
        writeInt((if (success) 1 else 0).toInt())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResp> = object : Parcelable.Creator<LoginResp> {
            override fun createFromParcel(source: Parcel): LoginResp = LoginResp(source)
            override fun newArray(size: Int): Array<LoginResp?> = arrayOfNulls(size)
        }
    }
}
