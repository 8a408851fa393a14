/*
 * Centered dialog that shows a 24-hour TimePicker preset to the given hour and minute. It reports
 * Confirm with the picked time, or Cancel, to a TimePickerDialogListener. The listener comes from
 * the caller or, in onCreate, from a host context that implements it. Unlike the privacy and seal
 * dialogs, this one clears the listener only in onDestroy, not after each callback, and
 * destruction itself reports nothing.
 */
package com.telmelin.ent.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import com.syvirex.dkdialog.base.BaseDialogFragment
import com.syvirex.dkdialog.base.ViewHolder
import com.google.android.material.button.MaterialButton
import com.telmelin.ent.app.R

class TimePickerDialogFragment(
    val title: String,
    val hour: Int,
    val minute: Int
) : BaseDialogFragment() {

    var timePickerListener: TimePickerDialogListener? = null

    init {
        fmName = "time_picker_dialog_${System.currentTimeMillis()}"
        this.layoutId = R.layout.dialog_time_picker
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.gravity = Gravity.CENTER
        this.cancelOutside = false
    }

    override fun convertView(holder: ViewHolder) {
        holder.getView<AppCompatTextView>(R.id.tv_title).text = title
        val timePicker = holder.getView<TimePicker>(R.id.time_picker)
        // 24-hour mode means the hour set here and read back on confirm is in the range 0–23.
        timePicker.setIs24HourView(true)
        timePicker.hour = hour
        timePicker.minute = minute
        holder.getView<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            timePickerListener?.onTimePickerAction(TimePickerDialogAction.Cancel, this)
            dismiss()
        }
        holder.getView<MaterialButton>(R.id.btn_confirm).setOnClickListener {
            // Reads the picker's values at the moment of the tap, not the initial constructor
            // values.
            val action = TimePickerDialogAction.Confirm(
                hour = timePicker.hour,
                minute = timePicker.minute,
            )
            timePickerListener?.onTimePickerAction(action, this)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        timePickerListener?.onTimePickerAction(TimePickerDialogAction.Cancel, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (timePickerListener == null && context is TimePickerDialogListener) {
            this.timePickerListener = context as TimePickerDialogListener
        }
    }

    override fun onDestroy() {
        // The listener is dropped before destruction, so no Cancel is sent on destroy.
        this.timePickerListener = null
        super.onDestroy()
    }
}
