/*
 * Extension functions on Context that build and show dialogs and bottom sheets from AlertDialog,
 * layout resources and BottomSheetDialog. showAlertDialog suspends the caller until a button,
 * cancel or dismiss event resumes it with a DialogAction, and both confirmOrCancel overloads turn
 * that result into a Boolean. The notice, view and bottom sheet helpers do not suspend for a
 * result: they show immediately and report back through callbacks. Their close controls ignore a
 * click that comes within 800 ms of the one before it.
 */
package com.telmelin.ent.base.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telmelin.ent.base.R
import com.telmelin.ent.base.ext.resumeSafely
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the dialog reports an action, and any of several listeners may resume the same
 * continuation. A button click calls dismiss(), which also fires the dismiss listener's Cancel
 * resume, so every path goes through resumeSafely.
 */
suspend fun Context.showAlertDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String? = null,
    neutralText: String? = null,
    cancelable: Boolean = false
): DialogAction = suspendCancellableCoroutine { continuation ->
    val builder = AlertDialog.Builder(this)

    builder.setPositiveButton(positiveText) { dialog, i ->
        dialog.dismiss()
        continuation.resumeSafely(DialogAction.Positive)
    }
    // Passing null for a button's text leaves that button off, so Negative or Neutral cannot be
    // returned.
    if (negativeText != null) {
        builder.setNegativeButton(negativeText) { dialog, i ->
            dialog.dismiss()
            continuation.resumeSafely(DialogAction.Negative)
        }
    }

    if (neutralText != null) {
        builder.setNeutralButton(neutralText) { dialog, i ->
            dialog.dismiss()
            continuation.resumeSafely(DialogAction.Neutral)
        }
    }

    // With the default cancelable = false, back and outside taps do not close the dialog, so this
    // listener never fires.
    builder.setOnCancelListener { continuation.resumeSafely(DialogAction.Cancel) }
    builder.setOnDismissListener { continuation.resumeSafely(DialogAction.Cancel) }
    val create = builder.setCancelable(cancelable)
        .setTitle(title)
        .setMessage(message)
        .create()

    // If the calling coroutine is cancelled, the dialog is closed rather than left on screen. That
    // dismiss then runs the dismiss listener against the already cancelled continuation.
    continuation.invokeOnCancellation { create.dismiss() }
    create.show()
}

/**
 * 显示确认或取消对话框
 *
 * @param title 对话框标题
 * @param message 对话框消息内容
 * @param cancelable 是否可取消（点击外部或返回键关闭）
 * @param confirmAction 点击确认按钮后执行的操作
 * @return 用户选择确认返回true，否则返回false
 */
suspend fun Context.confirmOrCancel(
    title: String,
    message: String,
    cancelable: Boolean = false,
    confirmAction: () -> Unit = {}
): Boolean {
    // Uses the shared resource strings for the button labels, then forwards to the overload that
    // takes explicit labels.
    val cancel = getString(R.string.common_cancel)
    val confirm = getString(R.string.common_confirm)
    return this.confirmOrCancel(title, message, confirm, cancel, cancelable,confirmAction)
}

/**
 * 显示确认或取消对话框
 *
 * @param title 对话框标题
 * @param message 对话框消息内容
 * @param confirm 确认按钮文本
 * @param cancel 取消按钮文本
 * @param cancelable 是否可取消（点击外部或返回键关闭）
 * @param confirmAction 点击确认按钮后执行的操作
 * @return 用户选择确认返回true，否则返回false
 */
suspend fun Context.confirmOrCancel(
    title: String,
    message: String,
    confirm: String,
    cancel: String,
    cancelable: Boolean = false,
    confirmAction: () -> Unit = {},
) : Boolean {
    // The negative button is always present and no neutral button is passed.
    val dialog = showAlertDialog(
        title,
        message,
        confirm,
        cancel,
        cancelable = cancelable
    )
    // Negative and Cancel both give false. confirmAction runs only on Positive, after the dialog
    // has closed and before true is returned.
    return if (dialog  == DialogAction.Positive) {
        confirmAction()
        true
    } else {
        false
    }
}

/**
 * 显示通知对话框
 *
 * @param confirm 确认按钮文本
 * @param disMissAction 对话框消失时执行的操作
 */
fun Context.showNotice(
    title: String,
    content: String,
    confirm: String,
    disMissAction: () -> Unit = {}
) {
    // 加载通知对话框布局
    val dialogNoticeView = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null)
    // 设置对话框内容
    dialogNoticeView.findViewById<AppCompatTextView>(R.id.tv_content)?.text =content
    // 设置对话框标题
    dialogNoticeView.findViewById<AppCompatTextView>(R.id.tv_title)?.text =title
    // 设置确认按钮文本
    dialogNoticeView.findViewById<AppCompatTextView>(R.id.tv_know)?.text =confirm
    val builder = AlertDialog.Builder(this).setView(dialogNoticeView)
    val dialog = builder.create()
    // 设置对话框背景为圆角白色背景
    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_white_radius_8)
    // 不可取消
    dialog.setCancelable(false)
    // 设置确认按钮点击事件
    dialogNoticeView.findViewById<AppCompatTextView>(R.id.tv_know)?.setOnClickListener(object : View.OnClickListener {
        // Time of the previous click. At 0, the first click's gap equals the current epoch time,
        // so it always passes the check.
        private var last = 0L
        override fun onClick(v: View) {
            // 防止重复点击
            val current = System.currentTimeMillis() - last
            last = System.currentTimeMillis()
            // The gap is measured from the previous click even when that click was ignored. For
            // example, clicks at 1000 ms and 1600 ms give a 600 ms gap, so the second is dropped,
            // and steady fast tapping keeps being dropped.
            if (current < 800) {
                return
            }
            dialog.dismiss()
        }
    })
    // 设置对话框消失监听
    dialog.setOnDismissListener {
        // This runs on every dismissal. Because the dialog is not cancelable, the tv_know button
        // is the only built-in way to trigger it.
        disMissAction()
    }
    // 显示对话框
    dialog.show()
}

/**
 * 显示视图对话框
 *
 * @param layoutView 要显示的布局视图ID
 * @param disMissAction 对话框消失时执行的操作
 * @return 返回创建的对话框实例
 */
fun Context.showViewDialog(
    layoutView: Int,
    disMissAction: () -> Unit = {}
): Dialog {
    // 加载对话框布局
    val dialogViewView = LayoutInflater.from(this).inflate(layoutView, null)
    // The dialog is not cancelable and has no buttons of its own. The caller must close it through
    // the returned instance or a control inside the inflated layout.
    val builder = AlertDialog.Builder(this).setView(dialogViewView)
    val dialog = builder.create()
    // 不可取消
    dialog.setCancelable(false)
    // 设置对话框消失监听
    dialog.setOnDismissListener {
        disMissAction()
    }
    // 显示对话框
    dialog.show()
    return dialog
}

/**
 * 显示底部操作表
 *
 * 该函数通过协程方式创建并显示一个底部操作表，包含标题和确认按钮
 *
 * @param title 底部表的标题文本
 * @param confirmAction 点击确认按钮时执行的回调函数
 */
suspend fun Context.showBottomSheetOperate(title: String, confirmAction: () -> Unit) {
    // 创建底部表实例
    val behaviorDialog = BottomSheetDialog(this, R.style.bottomSheetStyle)
    // 设置底部表布局
    behaviorDialog.setContentView(R.layout.dialog_bottom_sheet_operate)
    // 设置取消按钮点击事件
    behaviorDialog.findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
        private var last = 0L
        override fun onClick(v: View) {
            // 防抖处理
            val current = System.currentTimeMillis() - last
            last = System.currentTimeMillis()
            if (current < 800) {
                return
            }
            behaviorDialog.dismiss()
        }
    })
    // 设置标题文本
    behaviorDialog.findViewById<AppCompatTextView>(R.id.tv_content)?.text = title
    // 设置内容区域点击事件
    behaviorDialog.findViewById<AppCompatTextView>(R.id.tv_content)?.setOnClickListener(object : View.OnClickListener {
        // tv_content shows the title and also acts as the confirm control, with the same 800 ms
        // click filter as the cancel button.
        private var duration: Long = 0L
        override fun onClick(v: View?) {
            val current = System.currentTimeMillis() - duration
            duration = System.currentTimeMillis()
            if (current < 800) {
                return
            }
            // The callback runs before the sheet closes, so it still sees the sheet as showing.
            confirmAction()
            behaviorDialog.dismiss()
        }
    })
    // 设置底部表可取消
    behaviorDialog.setCancelable(true)
    // 显示底部表
    behaviorDialog.show()
}

/**
 * 显示底部弹出选择器
 *
 * @param title 底部弹出框的标题
 * @param data 要显示的数据列表，每个项目都是一个BottomSheetData对象
 * @param selectorAction 当用户选择某个项目时调用的回调函数
 */
fun <T> Context.showBottomSheetSelector(title: String, data: List<BottomSheetData<T>>, selectorAction: (BottomSheetData<T>) -> Unit) {
    // 创建底部弹出框实例
    val behaviorDialog = BottomSheetDialog(this, R.style.bottomSheetStyle)

    // 设置底部弹出框的布局
    behaviorDialog.setContentView(R.layout.dialog_bottom_sheet_selector)

    // 设置取消按钮的点击事件
    behaviorDialog.findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
        private var last = 0L
        override fun onClick(v: View) {
            val current = System.currentTimeMillis() - last
            last = System.currentTimeMillis()
            if (current < 800) {
                return
            }
            behaviorDialog.dismiss()
        }
    })

    // 设置标题文本
    behaviorDialog.findViewById<AppCompatTextView>(R.id.tv_title)?.text = title

    // 配置RecyclerView
    val rv = behaviorDialog.findViewById<RecyclerView>(R.id.rv_item)
    // 创建垂直线性布局管理器
    val manager = LinearLayoutManager(this)
    manager.orientation = LinearLayoutManager.VERTICAL
    rv?.layoutManager = manager

    // 创建适配器并设置点击事件
    val adapter = BottomSheetDataAdapter(this, data)
    // Item clicks are not debounced. The callback receives the clicked item, and then the sheet is
    // dismissed.
    adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListenerAdapter<BottomSheetData<T>>() {
        override fun onItemClick(item: BottomSheetData<T>, position: Int) {
            // 执行选择回调并关闭底部弹出框
            selectorAction(item)
            behaviorDialog.dismiss()
        }
    })
    // If the layout has no rv_item view, rv is null and the list is silently not shown, while the
    // sheet still opens.
    rv?.adapter = adapter
    adapter.setData(data)

    // 允许用户通过点击外部区域或按返回键取消对话框
    behaviorDialog.setCancelable(true)

    // 显示底部弹出框
    behaviorDialog.show()
}
