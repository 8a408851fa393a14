package com.telmelin.ent.app

import com.daldemex.ent.app.core.BehindLicence
import com.daldemex.ent.app.core.sdk.CoreSdk
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import stub.server.ServerStandIn

/**
 * The app as Koin joins it, behind the licence check (shared DESIGN.md section 2): the app's server list gets a row
 * for the server stand-in, in use, and the CoreSdk that AppCoreApi builds from it is marked initialised.
 */
object AppBehindLicence {
    inline fun <reified T : Any> get(): T = GlobalContext.get().get(T::class)

    fun start(server: ServerStandIn, name: String = "本机服务器"): CoreSdk {
        get<ServerDataDao>().insertServer(ServerInfo(alias = name, url = server.url, status = true))
        val api = get<AppCoreApi>()
        val context = GlobalContext.get().get<android.content.Context>()
        val sdk = CoreSdk.Builder(context).serverUrl(api.getServerInfo().url).license(BehindLicence.licence(context)).build()
        BehindLicence.initialized(sdk)
        AppCoreApi::class.java.getDeclaredField("coreSdk\$delegate").apply { isAccessible = true }.set(api, lazyOf(sdk))
        return sdk
    }

    /** Registers the account by auth code with a certificate, as the registration screens leave it, and signs it in. */
    fun register(server: ServerStandIn, account: String): AppCoreApi {
        val api = get<AppCoreApi>()
        api.getAuthCode(account)
        api.requestUserCert(account, api.registerByAuthCode(account, server.authCodes[account]!!).token)
        runBlocking { get<AppRepository>().setAccount(account) }
        return api
    }
}
