package com.syvirex.dkdialog.custom;

import com.syvirex.dkdialog.R;
import com.syvirex.dkdialog.base.BaseDialogFragment;
import com.syvirex.dkdialog.base.ViewHolder;

/**
 * A progress indicator in the middle of the screen.
 */
public class LoadingDialogFragment extends BaseDialogFragment {
    public LoadingDialogFragment() {
        setFmName("fm_loading_dialog");
        setLayoutId(R.layout.dialog_loading);
    }

    @Override
    protected void convertView(ViewHolder holder) {
    }
}
