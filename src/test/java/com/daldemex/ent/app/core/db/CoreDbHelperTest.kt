/*
 * Checks the app database through CoreDbHelper and its DAOs on Robolectric's SQLite. One test
 * writes user config rows under account keys that join server and account with a bar, then reads,
 * lists and clears them per server. The other test builds a version 1 user_cert table by hand,
 * reopens the same file at version 2 and checks that the upgraded row gains an owner that can be
 * read and updated.
 */
package com.daldemex.ent.app.core.db

import com.telmelin.ent.AppTest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telmelin.ent.cnative.constant.CertAlgo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreDbHelperTest : AppTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun userConfigRowsAreKeptPerServerAndAccount() {
        val dao = UserConfigDao(CoreDbHelper(context).writableDatabase)
        fun record(account: String, key: String, value: String) = UserConfigRecord().also {
            it.account = account; it.key = key; it.value = value
        }
        // replace overwrites the row with the same account and key, so the later SM2 wins, while a
        // second insert of the same pair on s2 returns false.
        assertTrue(dao.replace(record("s1|alice", "cert_algo", "RSA")))
        assertTrue(dao.replace(record("s1|alice", "cert_algo", "SM2")))
        // An empty value is stored and read back as "", not as null.
        assertTrue(dao.insert(record("s1|alice", "signPass", "")))
        assertTrue(dao.insert(record("s2|alice", "cert_algo", "RSA")))
        assertFalse(dao.insert(record("s2|alice", "cert_algo", "SM2")))

        assertEquals("SM2", dao.findOne("s1|alice", "cert_algo")!!.value)
        assertEquals("", dao.findOne("s1|alice", "signPass")!!.value)
        // findByAccount takes account and server apart and still finds both "s1|alice" rows, so
        // the two parts are joined the same way as the keys above.
        assertEquals(2, dao.findByAccount("alice", "s1").size)
        // Clearing s1 must leave the s2 row, as the last assert shows.
        assertTrue(dao.clearByAccount("alice", "s1"))
        assertNull(dao.findOne("s1|alice", "cert_algo"))
        assertEquals("RSA", dao.findOne("s2|alice", "cert_algo")!!.value)
    }

    @Test
    fun upgradeFromVersionOneAddsTheCertOwner() {
        CoreDbHelper(context, "old_db", 1).writableDatabase.apply {
            // user_cert is recreated in a layout that has no owner column.
            execSQL("DROP TABLE user_cert")
            execSQL("CREATE TABLE user_cert(account VARCHAR(50) PRIMARY KEY, cert_algo TINYINT NOT NULL DEFAULT 1, " +
                    "double_cert TINYINT NOT NULL DEFAULT 0, synergy_cert TINYINT NOT NULL DEFAULT 0, " +
                    "create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)")
            // A stored cert_algo of 0 is expected to read back as CertAlgo.RSA.
            execSQL("INSERT INTO user_cert(account, cert_algo) VALUES ('s1|bob', 0)")
            close()
        }
        // Opening the same file at version 2 runs the upgrade, after which the old row has an
        // owner of "".
        val dao = UserCertDao(CoreDbHelper(context, "old_db", 2).writableDatabase)
        val row = dao.findOne("s1|bob")!!
        assertEquals(CertAlgo.RSA, row.certAlgo)
        assertEquals("", row.owner)
        row.owner = "Bob"
        assertTrue(dao.update(row, "s1|bob"))
        assertEquals("Bob", dao.findOne("s1|bob")!!.owner)
    }
}
