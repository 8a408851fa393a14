/*
 * Parcelable response with certificate-info and auth-target maps plus an auth ID. Only these
 * constructor properties are written to the parcel.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ScanQRCodeMsgResp(
    var certInfo: Map<String, String> = emptyMap(),
    var authTo: Map<String, String> = emptyMap(),
    var authId: String = ""
) : BaseServerResp(), Parcelable
