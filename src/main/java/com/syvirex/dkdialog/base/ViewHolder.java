/*
 * Caches the views found under a dialog's root by id in a SparseArray, so each id walks the
 * hierarchy only once. The cast to T is unchecked, so asking for the wrong view type fails at the
 * caller's use.
 */
package com.syvirex.dkdialog.base;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a dialog's layout, each looked up once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that found nothing stored null, so a missing id is searched again on every
        // call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
