/*
 * The layout id, size, gravity and outside-tap setting live in plain fields that must be set
 * before the dialog shows. onCreateView inflates layoutId and hands the root to the subclass's
 * convertView. onStart then applies the other fields to the dialog window on each start, so
 * changes made later take effect only at the next start. show adds the fragment synchronously,
 * using fmName as its tag.
 */
package com.syvirex.dkdialog.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a layout: the subclass sets its layout, size, gravity and whether a tap outside closes it,
 * and fills the layout's views in convertView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Defaults to the runtime subclass's simple name, not BaseDialogFragment, and serves as the
     * fragment tag in show.
     */
    private String fmName = getClass().getSimpleName();
    /**
     * Zero until setLayoutId is called; it must be set before onCreateView runs, since it is
     * inflated there.
     */
    private int layoutId;
    /**
     * Width and height go to Window.setLayout in onStart; WRAP_CONTENT unless a subclass changes
     * them.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelOutside = true;

    protected abstract void convertView(ViewHolder holder);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        View view = inflater.inflate(layoutId, container, false);
        // The subclass wires listeners and content here, before the view is returned.
        convertView(new ViewHolder(view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog, for example when the fragment is shown as a plain view, there is no
        // window to configure.
        if (getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background leaves the layout's own background as the only visible
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
            window.setGravity(gravity);
        }
    }

    /** Added at once, so that a dismissal that follows straight away finds it added. */
    public void show(FragmentManager fm) {
        // The isAdded check keeps a repeated call from adding the same instance a second time.
        if (!isAdded()) showNow(fm, fmName);
    }

    public String getFmName() {
        return fmName;
    }

    public void setFmName(String fmName) {
        this.fmName = fmName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean getCancelOutside() {
        return cancelOutside;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }
}
