package com.syvirex.dkdialog.custom;

/**
 * What the user chose in PhotoDialogFragment.
 */
public enum PhotoDialogAction {
    Capture, Gallery, Cancel
}
