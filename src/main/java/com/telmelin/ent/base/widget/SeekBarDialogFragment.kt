/*
 * Shows a centered dialog with a seek bar and a percentage label, starting at the given progress,
 * which defaults to 50. Moving the bar updates curProcess and the label. The confirm icon reports
 * Confirm(curProcess) to seekBarDialogListener and the cancel icon reports Cancel, and both then
 * dismiss the dialog. Cancelling the dialog itself reports Cancel through onCancel. If no listener
 * was set before onCreate, the host context is used when it implements the interface.
 */
package com.telmelin.ent.base.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.syvirex.dkdialog.base.BaseDialogFragment
import com.syvirex.dkdialog.base.ViewHolder
import com.telmelin.ent.base.R

class SeekBarDialogFragment(private var curProcess: Int = 50) : BaseDialogFragment() {

    init {
        // The name includes the current time in milliseconds, so each instance gets its own name.
        setFmName("seek_bar_dialog_${System.currentTimeMillis()}")
        setLayoutId(R.layout.dialog_seek_bar)
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
        setCancelOutside(true)
    }

    var seekBarDialogListener: SeekBarDialogListener? = null

    override fun convertView(holder: ViewHolder) {
        val tvValue = holder.getView<AppCompatTextView>(R.id.tv_value)
        tvValue.text = "$curProcess%"
        val seekBarView = holder.getView<AppCompatSeekBar>(R.id.seek_bar)
        // Set before the listener is attached, so this initial value does not pass through
        // onProgressChanged.
        seekBarView.progress = curProcess
        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Keeps curProcess in step with the bar so that confirm reports the latest value;
                // fromUser is not checked.
                this@SeekBarDialogFragment.curProcess = seekBar.progress
                tvValue.text = "$curProcess%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        holder.getView<AppCompatImageView>(R.id.iv_cancel).setOnClickListener {
            // dismiss() does not call onCancel, so this path reports Cancel only once.
            seekBarDialogListener?.onSeekBarAction(SeekBarDialogAction.Cancel, this)
            dismiss()
        }

        holder.getView<AppCompatImageView>(R.id.iv_confirm).setOnClickListener {
            seekBarDialogListener?.onSeekBarAction(SeekBarDialogAction.Confirm(curProcess), this)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        seekBarDialogListener?.onSeekBarAction(SeekBarDialogAction.Cancel, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (seekBarDialogListener == null) {
            // as? leaves the listener null when the context does not implement the interface.
            seekBarDialogListener = context as? SeekBarDialogListener
        }
    }

    override fun onDestroy() {
        // Drops the listener so the destroyed fragment no longer holds the callback.
        seekBarDialogListener = null
        super.onDestroy()
    }
}
