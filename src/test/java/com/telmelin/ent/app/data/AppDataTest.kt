/*
 * Checks the app's data layer under Robolectric. It covers four things: every type declared in
 * appModules resolves from the global Koin container, AppCoreApi activates a server when none is
 * active, AppRepository keeps exactly one server in use while servers are added, renamed and
 * deleted, and a version-1 database file is migrated. The tests reach shared objects through get
 * and GlobalContext. The migration test closes the running AppDatabase before it replaces that
 * database's file on disk.
 */
package com.telmelin.ent.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.db.UserDao
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.data.db.AppDatabase
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.module.appModules
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.viewmodel.ServerUrl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppDataTest : AppTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyKoinDefinitionResolves() {
        val koin = GlobalContext.get()
        // Module's mappings are read through its declared getMappings method, made accessible
        // first. Each value is cast to InstanceFactory so that the primary type of its bean
        // definition can be read.
        val mappings = org.koin.core.module.Module::class.java.getDeclaredMethod("getMappings").apply { isAccessible = true }
        // distinct drops types bound in more than one module, so each type is resolved once.
        val types = appModules.flatMap { module ->
            (mappings.invoke(module) as Map<*, *>).values.map { (it as org.koin.core.instance.InstanceFactory<*>).beanDefinition.primaryType }
        }.distinct()
        // The lower bound keeps an empty or partial list from passing, since an empty list would
        // let the forEach below check nothing.
        assertTrue(types.size > 30)
        // Each type is resolved from the container, and the result must be an instance of that
        // type. A definition that cannot be built fails the test here.
        types.forEach { type -> assertTrue(type.isInstance(koin.get<Any>(type))) }
    }

    @Test
    fun withoutAnActiveServerTheManifestDefaultIsActivated() {
        val dao = get<ServerDataDao>()
        // Both rows are inserted with status false, so no server starts out in use.
        val defaultUrl = "http://127.0.0.1:8080/ent-app-api/"
        dao.insertServer(ServerInfo("other", "其他", "http://10.0.0.1:1/", false))
        dao.insertServer(ServerInfo("default", "默认", defaultUrl, false))
        val api = get<AppCoreApi>()
        // getServerInfo returns the default row. The two asserts after it show that it also stores
        // status true on that row, while the other row stays false.
        assertEquals("default", api.getServerInfo().id)
        assertTrue(dao.getServerUrl(defaultUrl)!!.status)
        assertFalse(dao.getServerUrl("http://10.0.0.1:1/")!!.status)
    }

    @Test
    fun serverListKeepsOneServerInUse() = runBlocking {
        val repository = get<AppRepository>()
        val dao = get<ServerDataDao>()
        val api = get<AppCoreApi>()
        // The lazy behind coreSdk lives in the field coreSdk$delegate. Replacing it with lazyOf
        // fixes the SDK instance, built with the base URL given here, before AppCoreApi first
        // reads it.
        AppCoreApi::class.java.getDeclaredField("coreSdk\$delegate").apply { isAccessible = true }
            .set(api, lazyOf(com.daldemex.ent.app.core.BehindLicence.coreSdk(context, "http://127.0.0.1:1/")))
        // Adding a second server makes it the one in use, as the status list shows. Its https URL,
        // given without a port or a trailing slash, is stored with port 443 and a trailing slash.
        repository.setServerUrl(ServerUrl.parse("http://127.0.0.1:9001/ent-app-api/").apply { name = "一" })
        repository.setServerUrl(ServerUrl.parse("https://127.0.0.2/api").apply { name = "二" })
        assertEquals("https://127.0.0.2:443/api/", api.getServerInfo().url)
        assertEquals(listOf(true, false), dao.getAllServerInfo().map { it.status })

        // Setting a URL that is already stored renames that row instead of adding a row, and makes
        // it the server in use again, as the alias check shows.
        repository.setServerUrl(ServerUrl.parse("http://127.0.0.1:9001/ent-app-api/").apply { name = "一改" })
        assertEquals(2, dao.getAllServerInfo().size)
        assertEquals("一改", api.getServerInfo().alias)

        // Deleting the server in use leaves only the other row. The check compares URLs only.
        repository.delServerUrl(api.getServerInfo())
        assertEquals(listOf("https://127.0.0.2:443/api/"), dao.getAllServerInfo().map { it.url })
    }

    @Test
    fun versionOneDatabaseMovesItsServerAndAccount() {
        // The open AppDatabase is closed before its file and its WAL file are deleted, so the
        // rebuild below starts from the hand-made file.
        GlobalContext.get().get<AppDatabase>().close()
        val file = context.getDatabasePath("szca_entpro_app_db")
        file.delete()
        File(file.path + "-wal").delete()
        // The old tables and rows are written straight through SQLiteDatabase with user version 1,
        // so buildDatabase must migrate from version 1. The rows are a server URL, an account and
        // an unrelated setting.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE app_data (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))")
            execSQL("CREATE TABLE cache (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `format` INTEGER NOT NULL, PRIMARY KEY(`key`))")
            execSQL("INSERT INTO app_data VALUES ('server_base_url', 'https://msec.telmelin.com/ent-app-api/'), ('app_account', 'alice'), ('seal_pen_size', '7')")
            version = 1
            close()
        }
        // A user row is put into the core SDK's own database so that the migration's effect on it
        // can be checked at the end.
        CoreDbHelper(context).writableDatabase.execSQL("INSERT INTO user(account) VALUES ('alice')")

        val migrated = AppDatabase.buildDatabase(context)
        val server = migrated.serverDataDao().getServerUrl()!!
        // The moved server row gets a fixed id, and its URL gains an explicit 443 port.
        assertEquals("SZCA_CERT_SERVER" to "https://msec.telmelin.com:443/ent-app-api/", server.id to server.url)
        assertEquals("alice", migrated.serActMapDao().getAccount())
        assertEquals("7", migrated.appDataDao().getAppDataAtOnce("seal_pen_size")!!.value)
        // The server URL key is removed from app_data, while the unrelated seal_pen_size key keeps
        // its value.
        assertEquals(null, migrated.appDataDao().getAppDataAtOnce("server_base_url"))
        // The core user's account becomes the server id and the old account, joined by a pipe.
        assertEquals(listOf("SZCA_CERT_SERVER|alice"), UserDao(CoreDbHelper(context).readableDatabase).findAll().map { it.account })
    }
}
