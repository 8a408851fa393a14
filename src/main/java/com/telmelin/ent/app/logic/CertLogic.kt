/*
 * Fills a certificate item view with its type label, its validity state and a day count measured
 * against the current time. The expiry string must match yyyy-MM-dd HH:mm:ss, or parsing throws
 * and the view is not filled.
 */
package com.telmelin.ent.app.logic

import android.view.View
import android.widget.TextView
import com.daldemex.ent.app.core.ext.daysDiff
import com.daldemex.ent.app.core.model.CertInfo
import com.telmelin.ent.app.R
import com.telmelin.ent.cnative.constant.UsageType
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

fun updateCertInfoView(certInfo: CertInfo, view: View) {
    val context = view.context
    view.findViewById<TextView>(R.id.tv_cert_type).apply {
        // Only the SIGN usage code gets the sign label, and every other certType value is shown as
        // encryption.
        text = context.getString(
            if (certInfo.certType == UsageType.SIGN.code) {
                R.string.cert_type_sign
            } else {
                R.string.cert_type_enc
            }
        )
    }
    val tvLeft = view.findViewById<TextView>(R.id.tv_cert_validity_left)
    val tvValid = view.findViewById<TextView>(R.id.tv_cert_validity)
    val dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
    // This uses the device's default time zone, so notAfter is read as local time.
    val dtNow = LocalDateTime(System.currentTimeMillis())
    val dtAfter = dtf.parseLocalDateTime(certInfo.notAfter)
    // A certificate that expires exactly now counts as expired. The arguments to daysDiff are
    // swapped between the branches so the earlier moment always comes first, but both branches use
    // the same "left" format string.
    if (dtNow.isBefore(dtAfter)) {
        //证书在有效期内
        tvLeft.text = String.format(
            context.getString(R.string.cert_item_validity_left),
            dtNow.daysDiff(dtAfter).days
        )
        tvValid.text = context.getString(R.string.cert_item_valid)
    } else {
        //证书过期
        tvLeft.text = String.format(
            context.getString(R.string.cert_item_validity_left),
            dtAfter.daysDiff(dtNow).days
        )
        tvValid.text = context.getString(R.string.cert_item_invalid)
    }
}
