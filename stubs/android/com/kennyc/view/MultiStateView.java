/*
 * Stand-in for MultiStateView (com.kennyc.view), which no registry here serves: a FrameLayout that shows either
 * its content child or the view of a loading, empty or error state (layouts given by the msv_* attributes,
 * declared in the app's res/values/attrs.xml).
 */
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    private final Map<ViewState, Integer> layouts = new EnumMap<>(ViewState.class);
    private final Map<ViewState, View> views = new EnumMap<>(ViewState.class);
    private ViewState viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        layouts.put(ViewState.LOADING, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        layouts.put(ViewState.EMPTY, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        layouts.put(ViewState.ERROR, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        viewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)];
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) views.put(ViewState.CONTENT, getChildAt(0));
        for (Map.Entry<ViewState, Integer> layout : layouts.entrySet()) {
            if (layout.getValue() != 0) {
                View view = LayoutInflater.from(getContext()).inflate(layout.getValue(), this, false);
                views.put(layout.getKey(), view);
                addView(view);
            }
        }
        show();
    }

    @Nullable
    public View getView(ViewState state) {
        return views.get(state);
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Setting a state here only switches visibility, with no listener call or animated change,
     * unlike MultiStateView, which can notify a state listener and animate the switch.
     */
    public void setViewState(ViewState state) {
        viewState = state;
        show();
    }

    private void show() {
        for (Map.Entry<ViewState, View> view : views.entrySet()) {
            view.getValue().setVisibility(view.getKey() == viewState ? VISIBLE : GONE);
        }
    }
}
