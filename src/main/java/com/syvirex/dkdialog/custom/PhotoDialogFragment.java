/*
 * A full-width sheet anchored at the bottom. Each of its three buttons reports a PhotoDialogAction
 * to the optional listener and then dismisses the dialog. A cancel by back press or outside tap
 * reports Cancel through onCancel instead.
 */
package com.syvirex.dkdialog.custom;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syvirex.dkdialog.R;
import com.syvirex.dkdialog.base.BaseDialogFragment;
import com.syvirex.dkdialog.base.ViewHolder;

/**
 * A sheet at the bottom that offers to take a photo or to pick one from the gallery; the choice goes to the
 * listener and the dialog closes.
 */
public class PhotoDialogFragment extends BaseDialogFragment {
    private PhotoDialogListener photoDialogListener;

    /**
     * Height stays WRAP_CONTENT and outside taps still cancel, both inherited defaults.
     */
    public PhotoDialogFragment() {
        setFmName("photo_dialog");
        setLayoutId(R.layout.dialog_photo);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * May stay null; every report checks for it first.
     */
    public void setPhotoDialogListener(PhotoDialogListener listener) {
        photoDialogListener = listener;
    }

    @Override
    protected void convertView(ViewHolder holder) {
        holder.getView(R.id.btn_capture).setOnClickListener(v -> choose(PhotoDialogAction.Capture));
        holder.getView(R.id.btn_gallery).setOnClickListener(v -> choose(PhotoDialogAction.Gallery));
        holder.getView(R.id.btn_cancel).setOnClickListener(v -> choose(PhotoDialogAction.Cancel));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back press or outside tap, not through the buttons.
        if (photoDialogListener != null) photoDialogListener.onPhotoAction(PhotoDialogAction.Cancel, this);
    }

    private void choose(PhotoDialogAction action) {
        if (photoDialogListener != null) photoDialogListener.onPhotoAction(action, this);
        // dismiss does not trigger onCancel, so the Cancel button reports Cancel only once.
        dismiss();
    }
}
