/*
 * Holds one authorization-code usage log entry: who authorized, which client and device, when, the
 * code and fingerprint, and the company and business details kept as plain strings rather than
 * maps. It becomes a Parcelable by writing all sixteen fields (fourteen strings and two longs) in
 * declaration order. CREATOR reads them back positionally into the constructor.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 授权码记录信息
 */
class AuthLog(
        var authId: String = "", // 授权记录ID
        var userId: String = "", // 授权人ID
        var actionType: String = "", // 授权类型
        var clientOS: String = "", // 客户端操作系统
        var clientName: String = "", // 使用终端名称
        var clientIP: String = "", // 终端IP地址
        var entName: String = "", // 授权所在企业名称
        var createTime: Long = 0, // 授权时间
        var authTime: Long = 0, // 用户发起时间
        var authCode: String = "", // 授权码
        var authFp: String = "", // 用户指纹
        var sysName: String = "", // 授权用户对应运行环境信息
        var deviceName: String = "", // 授权所在终端的名称
        var authInfo: String = "", // 授权企业信息数据
        var authParams: String = "", // 业务授权明细数据
        var authType: String = ""  // 授权方式
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The order is seven strings, then createTime and authTime as longs, then seven strings.
     * createFromParcel reads in exactly this sequence, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authId)
        dest.writeString(userId)
        dest.writeString(actionType)
        dest.writeString(clientOS)
        dest.writeString(clientName)
        dest.writeString(clientIP)
        dest.writeString(entName)
        dest.writeLong(createTime)
        dest.writeLong(authTime)
        dest.writeString(authCode)
        dest.writeString(authFp)
        dest.writeString(sysName)
        dest.writeString(deviceName)
        dest.writeString(authInfo)
        dest.writeString(authParams)
        dest.writeString(authType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthLog> = object : Parcelable.Creator<AuthLog> {
            override fun createFromParcel(parcel: Parcel): AuthLog {
                // The arguments map positionally onto the constructor. The !! on each string is
                // satisfied as long as the parcel came from writeToParcel, because every string
                // field is non-null.
                return AuthLog(
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readLong(), parcel.readLong(),
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            // The framework fills the null slots of this array itself when it unparcels an array
            // of logs.
            override fun newArray(size: Int): Array<AuthLog?> {
                return arrayOfNulls(size)
            }
        }
    }
}
