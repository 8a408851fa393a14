/*
 * Carries one certificate's descriptive fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes ten values in constructor order and CREATOR.createFromParcel
 * reads them back in that same order, so the two lists must change together or fields will land in
 * the wrong properties.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcel
import android.os.Parcelable

class CertInfo(
        // 证书序列号 9E5DDCBD86DCAAE2 十六进制
        var serial: String = "",
        // 主题
        var subject: String = "",
        // 证书发行者即CA签发者标识名
        var issuer: String = "",
        // 证书生效时间
        var notBefore: String = "",
        // 证书失效时间
        var notAfter: String = "",
        // 证书是否有效
        var vality: Boolean = false,
        var jobNum: String = "",
        // 证书类型
        var certType: Int = 0,
        // 证书签名算法名称
        var signAlgoSn: String = "",
        var owner: String = ""
) : Parcelable
{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serial)
        dest.writeString(subject)
        dest.writeString(issuer)
        dest.writeString(notBefore)
        dest.writeString(notAfter)
        // The Boolean goes into the parcel as an Int, 1 for true and 0 for false; createFromParcel
        // treats any non-zero Int as true.
        dest.writeInt(if (vality) 1 else 0)
        dest.writeString(jobNum)
        dest.writeInt(certType)
        dest.writeString(signAlgoSn)
        dest.writeString(owner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertInfo> {
        override fun createFromParcel(parcel: Parcel): CertInfo {
            // Arguments are read by position, in exactly the order writeToParcel wrote them; each
            // String read is asserted non-null with !!, so a parcel holding a null string at any
            // of those positions throws.
            return CertInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CertInfo?> {
            return arrayOfNulls(size)
        }
    }
}
