/*
 * Builds seal-management request packets by forwarding each call's arguments to NativeEntrance and
 * returning its byte array. Unlike the other native API objects, none of these methods is
 * @Synchronized. They can therefore run concurrently with each other and with the locked
 * certificate and registration calls.
 */
package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance

object SealNativeApi {

    fun packGetSealList(ctx: Context, account: String, serverName: String): ByteArray {
        return NativeEntrance.bb(ctx, account, serverName)
    }

    fun packGetSealData(ctx: Context, account: String, serverName: String, sealId: String): ByteArray {
        return NativeEntrance.bc(ctx, account, serverName, sealId)
    }

    fun packUploadSeal(
        ctx: Context,
        account: String,
        serverName: String,
        sealData: ByteArray,
        mimeType: String
    ): ByteArray {
        // sealData and mimeType travel together; packUpdateSeal adds sealId in front of them.
        return NativeEntrance.cp(ctx, account, serverName, sealData, mimeType)
    }

    fun packUpdateSeal(
        ctx: Context,
        account: String,
        serverName: String,
        sealId: String,
        sealData: ByteArray,
        mimeType: String
    ): ByteArray {
        return NativeEntrance.cq(ctx, account, serverName, sealId, sealData, mimeType)
    }

    fun packChangeDefaultSeal(ctx: Context, account: String, serverName: String, sealId: String): ByteArray {
        return NativeEntrance.cr(ctx, account, serverName, sealId)
    }

    fun packDeleteSeal(ctx: Context, account: String, serverName: String, sealId: String): ByteArray {
        return NativeEntrance.cs(ctx, account, serverName, sealId)
    }

}
