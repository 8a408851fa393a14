package com.telmelin.ent.app.view

import android.graphics.Bitmap
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.AuthInfo
import com.telmelin.ent.AppTest
import com.telmelin.ent.base.ext.EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
import com.telmelin.ent.base.view.UseUCropActivity
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.view.activity.AuthActivity
import com.telmelin.ent.app.view.activity.SealEditorActivity
import com.telmelin.ent.app.view.activity.SealListActivity
import com.telmelin.ent.cnative.constant.MimeType
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Base64

/**
 * Native graphics mode makes Bitmap and Canvas really draw and encode pixels. png, the drawing
 * board and the pixel checks of the crop test all rely on that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SealScreensTest : AppTest() {
    private val server = ServerStandIn()
    private val account = "erin@example.com"

    @After
    fun stop() = server.close()

    /**
     * untilStep is 20 ms in this class, while the other two classes here set it to null.
     */
    override val untilStep: Duration? = Duration.ofMillis(20)

    /**
     * Starts the app on the server and registers the account, returning the API bound to it.
     */
    private fun registered(): AppCoreApi {
        AppBehindLicence.start(server)
        return AppBehindLicence.register(server, account)
    }

    /**
     * Encodes a 320×160 ARGB bitmap filled with a single colour as PNG. PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    private fun png(color: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Taps a row of the list and the given button of the seal dialog that it opens. */
    private fun SealListActivity.choose(list: RecyclerView, row: Int, button: Int) {
        // The dialog that is latest before the tap is kept, so the wait can tell a newly opened
        // dialog from the old one, which may still be the latest.
        val before = ShadowDialog.getLatestDialog()
        // The row must already be bound. The caller's earlier wait made sure position 1 has a view
        // holder.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        until { ShadowDialog.getLatestDialog().let { it != before && it.isShowing } }
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sealListSetsTheDefaultAndDeletes() {
        val api = registered()
        val first = api.uploadSealData(account, png(0xFF2244AA.toInt()), MimeType.PNG)
        val second = api.uploadSealData(account, png(0xFFAA2222.toInt()), MimeType.PNG)
        val user = server.users[account]!!
        // The first upload becomes the user's default seal on the server.
        assertEquals(first, user.defaultSeal)

        val screen = Robolectric.buildActivity(SealListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_seal)
        until { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // The toolbar's bottom edge must be positive, and the list's state view must start at or
        // below it, so the two do not overlap.
        screen.findViewById<View>(R.id.tool_bar).bottom.let { bar -> assertTrue("the list lies below the toolbar", bar > 0 && screen.findViewById<View>(R.id.state_view_seal).top >= bar) }
        // Row order comes from getSealList, so the active row's index is looked up rather than
        // assumed. With two rows the other row is 1 - activeRow, for example 0 when the active row
        // is 1.
        val activeRow = api.getSealList(account).indexOfFirst { it.sealId == first }
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(activeRow)!!.itemView.findViewById<View>(R.id.tv_activated).visibility)

        screen.choose(list, 1 - activeRow, R.id.btn_set_default)
        until { user.defaultSeal == second }
        // Setting the same seal as default a second time gives the already-activated toast.
        screen.choose(list, 1 - activeRow, R.id.btn_set_default)
        until { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.seal_list_cur_seal_already_activated) }

        screen.choose(list, 1 - activeRow, R.id.btn_edit)
        // The edit button starts SealEditorActivity with the seal's ID in param_seal_id. This read
        // takes it off the shadow's queue.
        val editor = shadowOf(screen).nextStartedActivity
        assertEquals(SealEditorActivity::class.java.name to second, editor.component!!.className to editor.getStringExtra("param_seal_id"))
        // Deleting the row that is now the default is refused with a toast, and both seals stay on
        // the server. Deleting the other row, which holds the first seal, leaves only the second.
        screen.choose(list, 1 - activeRow, R.id.btn_del)
        until { ShadowToast.getTextOfLatestToast() == "不允许删除活跃的签名图" }
        assertEquals(2, user.seals.size)
        screen.choose(list, activeRow, R.id.btn_del)
        until { list.adapter!!.itemCount == 1 }
        assertEquals(setOf(second), user.seals.keys)
        // The third seal is uploaded through the API, behind the screen. The list is expected to
        // reach two rows once SealAdded is posted on LiveEventBus.
        val third = api.uploadSealData(account, png(0xFF000000.toInt()), MimeType.PNG)
        LiveEventBus.get(AppLiveEvent.SealAdded::class.java).post(AppLiveEvent.SealAdded(third))
        until { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun sealEditorUploadsADrawing() {
        val api = registered()
        val screen = Robolectric.buildActivity(SealEditorActivity::class.java).setup().get()
        // On an empty board, undo, save and redo each raise their own tip toast.
        screen.findViewById<View>(R.id.iv_edit_undo).performClick()
        assertEquals(screen.getString(R.string.seal_editor_tip_can_not_undo), ShadowToast.getTextOfLatestToast())
        Thread.sleep(850)
        screen.findViewById<View>(R.id.iv_edit_save).performClick()
        assertEquals(screen.getString(R.string.seal_editor_tip_invalid_edit), ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.iv_edit_redo).performClick()
        assertEquals(screen.getString(R.string.seal_editor_tip_can_not_redo), ShadowToast.getTextOfLatestToast())
        // Draws a stroke, undoes it, then draws another. The new stroke clears redo, so redo shows
        // the can-not-redo tip again. ShadowToast.reset ensures the tip being checked is a new
        // toast.
        stroke(screen, 2)
        screen.findViewById<View>(R.id.iv_edit_undo).performClick()
        stroke(screen, 3)
        ShadowToast.reset()
        screen.findViewById<View>(R.id.iv_edit_redo).performClick()
        assertEquals("a new stroke ends redo", screen.getString(R.string.seal_editor_tip_can_not_redo), ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.iv_edit_pen).performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<SeekBar>(R.id.seek_bar) != null }
        // Moves the pen-size seek bar to 100 and confirms. The repository is then expected to
        // report a pen size of 11.
        ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.seek_bar).progress = 100
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_confirm).performClick()
        until { get<AppRepository>().getSealPenSize() == 11 }

        drawAndSave(screen, 4)
        // The saved seal's ID comes back in the editor's result intent under RESULT_SEAL_ID.
        val sealId = shadowOf(screen).resultIntent.getStringExtra(SealEditorActivity.RESULT_SEAL_ID)!!
        // The server keeps each seal as a pair whose second part is Base64 text. Once decoded, it
        // must equal the bytes getSeal returns.
        val sent = Base64.getDecoder().decode(server.users[account]!!.seals[sealId]!!.second)
        assertTrue(api.getSeal(account, sealId).data.contentEquals(sent))

        // Reopening the editor with param_seal_id shows that seal in the preview. A tap on the
        // preview, then a stroke of slope 12 and a save, must change the stored bytes from the
        // first upload.
        val editor = Robolectric.buildActivity(SealEditorActivity::class.java,
            Intent().putExtra("param_seal_id", sealId)).setup().get()
        val preview = editor.findViewById<View>(R.id.iv_preview)
        until { preview.isShown }
        preview.performClick()
        drawAndSave(editor, 12)
        val updated = Base64.getDecoder().decode(server.users[account]!!.seals[sealId]!!.second)
        assertFalse(updated.contentEquals(sent))
        assertTrue(api.getSeal(account, sealId).data.contentEquals(updated))
    }

    @Test
    fun sealEditorTakesAPickedImageThroughTheCropScreen() {
        val api = registered()
        val app = RuntimeEnvironment.getApplication()
        // The photo permissions are granted so the gallery button goes on to start an activity for
        // result.
        shadowOf(app).grantPermissions(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())
        val picked = File(app.cacheDir, "picked.png").apply { writeBytes(png(0xFF117733.toInt())) }
        // Passing an AuthInfo makes the editor open AuthActivity with the same authId after
        // saving, as checked below.
        val forAuth = Intent().putExtra("param_auth_info", AuthInfo(authId = "auth-1", actionType = "seal"))
        val screen = Robolectric.buildActivity(SealEditorActivity::class.java, forAuth).setup().get()
        screen.findViewById<View>(R.id.iv_edit_gallery).performClick()
        until { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // Answers the picker with the file URI of the cached PNG. The editor then starts the crop
        // screen for result.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        // Runs UseUCropActivity with the editor's crop intent, then hands the crop screen's result
        // code and intent back to the editor.
        val cropScreen = Robolectric.buildActivity(UseUCropActivity::class.java, crop).setup().get()
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        until { screen.findViewById<View>(R.id.iv_preview).isShown }
        Thread.sleep(850)
        screen.findViewById<View>(R.id.iv_preview_save).performClick()
        until { screen.isFinishing }

        val sealId = shadowOf(screen).resultIntent.getStringExtra(SealEditorActivity.RESULT_SEAL_ID)!!
        val stored = api.getSeal(account, sealId).data
        val image = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        // The stored image must have a 16:9 width-to-height ratio within 0.05, while the picked
        // source was 320×160 (2:1). The stored shape therefore comes from the crop step.
        assertEquals(16f / 9f, image.width.toFloat() / image.height, 0.05f)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertEquals("auth-1", next.getParcelableExtra<AuthInfo>("param_auth_info")!!.authId)
        val centre = image.getPixel(image.width / 2, image.height / 2)
        // Rounds each channel of the centre pixel to the nearest multiple of 17, so small drift
        // from scaling or encoding still matches 0x11, 0x77, 0x33. For example, a red of 0x14 (20)
        // gives (20+8)/17*17 = 17 = 0x11.
        assertEquals(listOf(0x11, 0x77, 0x33), listOf(centre shr 16 and 0xFF, centre shr 8 and 0xFF, centre and 0xFF).map { (it + 8) / 17 * 17 })
    }

    /**
     * Sends one down, six move and one up event to the board, starting at (10, 10). x grows by 8
     * px and y by slope on each move, ending at (58, 10 + 6·slope); slope 2 ends at y 22.
     */
    private fun stroke(screen: SealEditorActivity, slope: Int) {
        val board = screen.findViewById<View>(R.id.drawing_board)
        // The board needs a positive width, meaning it has been laid out, before touches are sent
        // to it.
        until { board.width > 0 }
        val time = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        for (i in 1..6) board.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 10f + i * 8, 10f + i * slope, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, 58f, 10f + 6f * slope, 0))
    }

    /**
     * Draws one stroke, pauses 850 ms, saves, then waits for the editor to finish.
     */
    private fun drawAndSave(screen: SealEditorActivity, slope: Int) {
        stroke(screen, slope)
        Thread.sleep(850)
        screen.findViewById<View>(R.id.iv_edit_save).performClick()
        until { screen.isFinishing }
    }
}
