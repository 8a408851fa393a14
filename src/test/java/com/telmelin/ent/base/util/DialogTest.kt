/*
 * Tests the dialog helpers called on an activity: a one-button notice, a confirm-or-cancel
 * question, a bottom-sheet item selector and a bottom-sheet operation. Each is driven by clicking
 * views of the latest dialog Robolectric recorded, then draining the main looper; the suspending
 * helpers run inside whileShowing so the test can click while they wait.
 */
package com.telmelin.ent.base.util

import com.telmelin.ent.AppTest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.base.R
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
class DialogTest : AppTest() {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * UNDISPATCHED runs the block at once on the test thread until it first suspends, when the
     * dialog is up; the Deferred completes only once a button resumes it, and getCompleted throws
     * if it has not.
     */
    private fun <T> whileShowing(block: suspend () -> T) =
        MainScope().async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { block() }.also { idle() }

    @Test
    fun noticeClosesOnItsButtonAndReportsIt() {
        var dismissed = false
        activity.showNotice("标题", "内容", "知道了") { dismissed = true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("内容", dialog.findViewById<TextView>(R.id.tv_content)!!.text)
        dialog.findViewById<View>(R.id.tv_know)!!.performClick()
        idle()
        assertTrue(dismissed && !dialog.isShowing)
    }

    @Test
    fun confirmOrCancelIsTrueOnlyForTheConfirmButton() {
        var confirmed = 0
        // confirmed ends at 1: the block runs for the positive button and the call returns true,
        // while the negative button returns false without running it.
        val yes = whileShowing { activity.confirmOrCancel("提示", "确认删除？") { confirmed++ } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val no = whileShowing { activity.confirmOrCancel("提示", "确认删除？") { confirmed++ } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(yes.getCompleted())
        assertFalse(no.getCompleted())
        assertEquals(1, confirmed)
    }

    @Test
    fun selectorHandsTheTappedItem() {
        var chosen: BottomSheetData<Int>? = null
        val items = listOf(BottomSheetData(1, "一天"), BottomSheetData(7, "七天"), BottomSheetData(30, "三十天"))
        activity.showBottomSheetSelector("有效期", items) { chosen = it }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_item)!!
        // A RecyclerView only makes view holders once laid out, so the list is measured (exactly
        // 1080 wide, at most 1920 high) and laid out by hand; otherwise
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Position 1 holds BottomSheetData(7, ...), so the callback gets 7 and the sheet closes.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(7, chosen?.data)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun operateSheetRunsItsActionOnlyWhenConfirmed() {
        var done = 0
        // The first sheet is cancelled through tv_cancel and the second confirmed through
        // tv_content, so done counts only the second.
        whileShowing { activity.showBottomSheetOperate("删除") { done++ } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel)!!.performClick()
        whileShowing { activity.showBottomSheetOperate("删除") { done++ } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_content)!!.performClick()
        idle()
        assertEquals(1, done)
    }
}
