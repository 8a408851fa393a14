/*
 * Tests the app lock on one Host activity. A LockProvider call starts LockVerifyActivity for a
 * result; lockScreen builds that screen from the recorded intent, pin and pattern enter input, and
 * finishInto hands its result code back so the host's launcher appends "ok" or "fail". Covered are
 * setting, verifying, changing and clearing a number lock, moving an old plain password, gesture
 * and fingerprint locks, a file MD5 and the lock test screen.
 */
package com.telmelin.ent.lock

import com.telmelin.ent.AppTest
import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import com.telmelin.ent.lock.gesture.LockPointView
import com.telmelin.ent.lock.number.LockNumberView
import com.telmelin.ent.lock.test.LockTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LockTest : AppTest() {
    /** A screen of the app that asks for the lock, as the app's screens do. */
    class Host : AppCompatActivity() {
        val results = mutableListOf<String>()
        /**
         * Registering in a field initializer happens before the activity reaches STARTED, which
         * the Activity Result API requires of register.
         */
        val launcher = LockProvider.getActivityResultLauncher(this, { results += "ok" }, { results += "fail" })
    }

    private val host = Robolectric.buildActivity(Host::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The lock screen that the last call opened; its result goes back to the host when it finishes. */
    private fun lockScreen(): LockVerifyActivity {
        // Taking the recorded start consumes it, so each lockScreen call must follow exactly one
        // LockProvider call that opens a screen.
        val started = shadowOf(host).nextStartedActivityForResult
        return Robolectric.buildActivity(LockVerifyActivity::class.java, started.intent).setup().get().also { screen ->
            screen.window.decorView.tag = started
        }
    }

    private fun LockVerifyActivity.finishInto() {
        val started = window.decorView.tag as org.robolectric.shadows.ShadowActivity.IntentForResult
        shadowOf(host).receiveResult(started.intent, shadowOf(this).resultCode, null)
    }

    private fun LockVerifyActivity.title() = findViewById<TextView>(R.id.tv_title)!!.text.toString()

    private fun LockVerifyActivity.pin(digits: String) {
        val pad = findViewById<LockNumberView>(R.id.lock_number)!!
        // The keys are expected as the second child group of LockNumberView, each a TextView whose
        // text is its digit; first() throws if a digit has no key.
        val keys = pad.getChildAt(1) as ViewGroup
        digits.forEach { d -> (0 until keys.childCount).map { keys.getChildAt(it) as TextView }.first { it.text == d.toString() }.performClick() }
        idle()
    }

    private fun LockVerifyActivity.pattern(vararg points: Int) {
        val pad = findViewById<LockPointView>(R.id.lock_point)!!
        // Points 0 to 8 form a row-major 3x3 grid: point p is touched at the centre of column p %
        // 3, row p / 3; with a 900 px pad, cell is 300 and point 5 lands at (750, 450).
        val cell = minOf(pad.width, pad.height) / 3f
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, p: Int) = pad.dispatchTouchEvent(
            MotionEvent.obtain(time, time, action, ((p % 3) + 0.5f) * cell, ((p / 3) + 0.5f) * cell, 0))
        touch(MotionEvent.ACTION_DOWN, points.first())
        // Every point, the first included, gets a MOVE between one DOWN and one UP, all with the
        // same timestamps.
        points.forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, points.last())
        idle()
    }

    private fun setNumberLock(pin: String) {
        LockProvider.jump2VerifyActivity(host, LockType.TYPE_NUMBER, host.launcher)
        lockScreen().apply { pin(pin); pin(pin); finishInto() }
    }

    @Test
    fun numberLockIsSetTwiceVerifiedChangedAndCleared() {
        LockProvider.jump2VerifyActivity(host, LockType.TYPE_NUMBER, host.launcher)
        lockScreen().apply {
            pin("123456")
            assertEquals(getString(R.string.input_second), title())
            pin("654321")
            // A different second entry shows verify_error, keeps the screen open and starts over,
            // so two more equal entries are needed to set the lock.
            assertEquals(getString(R.string.verify_error), ShadowToast.getTextOfLatestToast())
            assertFalse(isFinishing)
            pin("123456"); pin("123456")
            assertTrue(isFinishing)
            finishInto()
        }
        assertEquals(LockType.TYPE_NUMBER, LockProvider.getLockType(host))

        LockProvider.needVerifyPwd(host, host.launcher)
        lockScreen().apply {
            pin("000000")
            assertFalse(isFinishing)
            pin("123456")
            finishInto()
        }

        // With a lock set, changing it asks for the current PIN first, then the new one twice.
        LockProvider.jump2VerifyActivity(host, LockType.TYPE_NUMBER, host.launcher)
        lockScreen().apply { pin("123456"); pin("246802"); pin("246802"); finishInto() }
        // After the change the old PIN is refused and the new one clears the lock, so the type
        // reads empty and the host has four "ok".
        LockProvider.needVerifyPwd(host, host.launcher, clearLockInfo = true)
        lockScreen().apply { pin("123456"); assertFalse(isFinishing); pin("246802"); finishInto() }
        assertEquals("", LockProvider.getLockType(host))
        assertEquals(listOf("ok", "ok", "ok", "ok"), host.results)

        LockProvider.needVerifyPwd(host, host.launcher)
        assertEquals("without a lock the action runs at once", "ok", host.results.last())
    }

    @Test
    fun aPlainPasswordInTheOldFileIsMovedOverHashedAndStillUnlocks() {
        // On the next jump2VerifyActivity call the old file's plain password moves into the new
        // file as the string of its String.hashCode, and a single entry of the plain digits still
        // unlocks.
        host.getSharedPreferences(getLockSpFileNameOld(host), 0).edit()
            .putString("lock_type_old", LockType.TYPE_NUMBER).putString("lock_pwd", "123456").commit()
        LockProvider.jump2VerifyActivity(host, "", host.launcher)
        assertEquals("123456".hashCode().toString(), host.getSharedPreferences(getLockSpFileName(host), 0).getString("lock_pwd", ""))
        lockScreen().apply { pin("123456"); finishInto() }
        assertEquals(listOf("ok"), host.results)
    }

    @Test
    fun aFileMd5KeepsItsLeadingZeros() {
        val file = java.io.File(host.filesDir, "md5").apply { writeText("27") }
        // The MD5 of this content begins with a zero digit; the expected value keeps all 32 hex
        // characters.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", file.getMd5())
    }

    @Test
    fun gestureLockRefusesAShortPatternAndVerifiesTheDrawnOne() {
        LockProvider.jump2VerifyActivity(host, LockType.TYPE_GESTURE, host.launcher)
        lockScreen().apply {
            // Three points are below the minimum of 4 in the toast, so the screen stays on the
            // first-entry title.
            pattern(0, 1, 2)
            assertEquals(getString(R.string.gesture_too_short, 4), ShadowToast.getTextOfLatestToast())
            assertEquals(getString(R.string.gesture_input_first), title())
            pattern(0, 1, 2, 5, 8); pattern(0, 1, 2, 5, 8)
            finishInto()
        }
        LockProvider.needVerifyPwd(host, host.launcher)
        lockScreen().apply {
            pattern(6, 3, 0, 1)
            assertFalse(isFinishing)
            pattern(0, 1, 2, 5, 8)
            finishInto()
        }
        assertEquals(listOf("ok", "ok"), host.results)
    }

    @Test
    fun fingerprintLockIsSetVerifiedAndClearedWhenNoFingerprintIsEnrolled() {
        // The shadow manager must report that biometrics can authenticate for the fingerprint lock
        // to be set up.
        Shadow.extract<ShadowBiometricManager>(host.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        LockProvider.jump2VerifyActivity(host, LockType.TYPE_FINGERPRINT, host.launcher)
        lockScreen().apply {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            idle()
            finishInto()
        }
        assertEquals(LockType.TYPE_FINGERPRINT, LockProvider.getLockType(host))

        LockProvider.needVerifyPwd(host, host.launcher)
        lockScreen().apply {
            // After this error the screen shows the finger_set hint and stays open; the test
            // returns RESULT_CANCELED itself, so the host records "fail" and the lock type then
            // reads empty.
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(11, "未录入指纹")
            idle()
            assertTrue(findViewById<TextView>(R.id.tv_error)!!.text.contains(getString(R.string.finger_set)))
            assertFalse(isFinishing)
            (window.decorView.tag as org.robolectric.shadows.ShadowActivity.IntentForResult).let {
                shadowOf(host).receiveResult(it.intent, Activity.RESULT_CANCELED, null)
            }
        }
        assertEquals("", LockProvider.getLockType(host))
        assertEquals(listOf("ok", "fail"), host.results)
    }

    @Test
    fun lockTestScreenOpens() {
        val screen = Robolectric.buildActivity(LockTestActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnPwdSet)!!.visibility)
    }
}
