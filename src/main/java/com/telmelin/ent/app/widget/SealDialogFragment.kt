/*
 * Bottom sheet with four buttons that sends one choice to a SealDialogListener. The listener is
 * set by the caller or taken in onCreate from a host context that implements it. Button taps,
 * cancellation and destruction all go through onSealDialogAction. That method nulls the listener
 * after its first call, so only the first outcome reaches it.
 */
package com.telmelin.ent.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.syvirex.dkdialog.base.BaseDialogFragment
import com.syvirex.dkdialog.base.ViewHolder
import com.telmelin.ent.app.R

class SealDialogFragment : BaseDialogFragment() {

    var sealListener: SealDialogListener? = null

    init {
        fmName = "seal_dialog_${System.currentTimeMillis()}"
        this.layoutId = R.layout.dialog_seal
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.gravity = Gravity.BOTTOM
        // Touching outside cancels the sheet, and onCancel reports that as Cancel.
        this.cancelOutside = true
    }

    override fun convertView(holder: ViewHolder) {
        holder.getView<AppCompatButton>(R.id.btn_set_default).setOnClickListener {
            onSealDialogAction(SealDialogAction.SetDefault)
            dismiss()
        }
        holder.getView<AppCompatButton>(R.id.btn_edit).setOnClickListener {
            onSealDialogAction(SealDialogAction.Edit)
            dismiss()
        }
        holder.getView<AppCompatButton>(R.id.btn_del).setOnClickListener {
            onSealDialogAction(SealDialogAction.Delete)
            dismiss()
        }
        holder.getView<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            onSealDialogAction(SealDialogAction.Cancel)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onSealDialogAction(SealDialogAction.Cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A listener set by the caller wins over the host context.
        if (sealListener == null && context is SealDialogListener){
            sealListener = context as SealDialogListener
        }
    }

    override fun onDestroy() {
        // Reports Cancel only if nothing was reported before, because any earlier action has
        // already cleared the listener.
        onSealDialogAction(SealDialogAction.Cancel)
        super.onDestroy()
    }

    private fun onSealDialogAction(sealDialogAction: SealDialogAction) {
        sealListener?.onSealAction(sealDialogAction, this)
        sealListener = null
    }
}
