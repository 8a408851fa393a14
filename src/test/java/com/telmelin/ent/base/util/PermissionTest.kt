/*
 * Tests BaseActivity.requirePermission, a suspending check: a missing permission is asked of the
 * platform, a refusal leads to a dialog offering the settings and a false result, and a permission
 * already granted gives true at once.
 */
package com.telmelin.ent.base.util

import com.telmelin.ent.AppTest
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.app.AlertDialog
import com.telmelin.ent.base.view.BaseActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionTest : AppTest() {
    class HostActivity : BaseActivity()

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDeniedPermissionIsReportedAndTheSettingsAreOffered() {
        val result = MainScope().async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            activity.requirePermission(Manifest.permission.CAMERA)
        }
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        /**
         * Robolectric records the request but does not answer it, so the test returns the refusal
         * itself with the recorded request code.
         */
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(settings).message.contains("相机"))
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        /**
         * getCompleted throws while the call is still suspended, so this also checks that the
         * negative button ended it.
         */
        assertFalse(result.getCompleted())
    }

    @Test
    fun aGrantedPermissionAsksNothing() {
        // Granting first makes the permission check pass, so the call completes within the first
        // drain.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val result = MainScope().async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            activity.requirePermission(Manifest.permission.CAMERA)
        }
        idle()
        assertTrue(result.getCompleted())
    }
}
