/*
 * Lets the user authorize another signer through AppCoreApi: fetching or scanning a QR code,
 * confirming or cancelling an authorization, paging through authorized users and logs, choosing a
 * default signer, and pre-signing and saving a PDF authorization file. The suspend methods each
 * pass a single core call through callAppCoreApi from BaseRepository. isAuthorizedOther,
 * getAuthTime and getActivatedSealId call appCoreApi directly. getAuthTime also turns the core's
 * JSON text into a list.
 */
package com.telmelin.ent.app.repository

import com.daldemex.ent.app.core.model.AuthTimeBean
import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.daldemex.ent.app.core.model.ConfirmAuthResp
import com.daldemex.ent.app.core.model.GetQRCodeResp
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.telmelin.ent.app.data.sdk.AppCoreApi
import org.json.JSONArray

class AuthOtherRepository(appCoreApi: AppCoreApi) : BaseRepository(appCoreApi) {
    fun isAuthorizedOther(): Boolean {
        return appCoreApi.isAuthorizedOther()
    }

    /**
     * Returns a new mutable list on every call, so callers can change it without affecting later
     * results.
     */
    fun getAuthTime(): MutableList<AuthTimeBean> {
        val authTimeList = mutableListOf<AuthTimeBean>()

        val authTime = appCoreApi.authTime()
        // An empty string skips parsing and yields an empty list; text that is not a JSON array
        // makes the JSONArray constructor throw JSONException.
        if (authTime.isNotEmpty()) {
            val jsonArray =
                JSONArray(authTime)
            val arrayLength = jsonArray.length()
            for (i in 0 until arrayLength) {
                val jsonObject = jsonArray.optJSONObject(i)
                // optString gives "" for a missing key, so [{"name":"1 day","value":"1"}] becomes
                // one AuthTimeBean("1 day", "1"), and an entry without "value" gets "".
                val name = jsonObject.optString("name")
                val value = jsonObject.optString("value")
                authTimeList.add(AuthTimeBean(name, value))
            }
        }
        return authTimeList
    }

    suspend fun getAuthOtherQrCode(): GetQRCodeResp {
        return callAppCoreApi {
            it.getAuthOtherQrCode()
        }
    }

    suspend fun scanAuthOtherQrCode(info: String): ScanQRCodeMsgResp {
        return callAppCoreApi {
            it.scanAuthOtherQrCode(info)
        }
    }

    suspend fun confirmAuthOther(time: String, authId: String): ConfirmAuthResp {
        return callAppCoreApi {
            it.confirmAuthOther(time, authId)
        }
    }

    suspend fun cancelAuthOther(authId: String): Boolean {
        return callAppCoreApi {
            it.cancelAuthOther(authId)
        }
    }

    /**
     * page and pageSize are passed through unchanged; whether pages are numbered from 0 or 1 is
     * decided by the core API.
     */
    suspend fun listAuthOther(page: Int, pageSize: Int): List<AuthorizedUser> {
        return callAppCoreApi {
            it.listAuthOther(page, pageSize)
        }
    }

    suspend fun queryAuthOtherLog(page: Int, pageSize: Int): List<AuthorizedRecord> {
        return callAppCoreApi {
            it.queryAuthOtherLog(page, pageSize)
        }
    }

    suspend fun setDefaultAuthOtherSigner(otherId: String, isDefault: Boolean): Boolean {
        return callAppCoreApi {
            it.setDefaultAuthOtherSigner(otherId, isDefault)
        }
    }

    suspend fun preSignPdfAuthFile(): SignPdfAuthFileResp {
        return callAppCoreApi {
            it.preSignPdfAuthFile()
        }
    }

    suspend fun savePdfAuthFile(uid: String?): Boolean {
        return callAppCoreApi {
            it.savePdfAuthFile(uid)
        }
    }

    fun getActivatedSealId(account: String): String? {
        return appCoreApi.getActivatedSealId(account)
    }
}
