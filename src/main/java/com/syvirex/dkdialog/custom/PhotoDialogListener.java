/*
 * Callback that receives the chosen action and the dialog that reported it.
 */
package com.syvirex.dkdialog.custom;

public interface PhotoDialogListener {
    void onPhotoAction(PhotoDialogAction action, PhotoDialogFragment dialog);
}
