/*
 * Binds the message-check layout's views into ActivityAuthMsgCheckBinding. mapBindings fills an
 * 11-slot array: the root goes in slot 0 and ten id'd views go in the slots listed in
 * sViewsWithIds. The private constructor casts those slots into the superclass fields. A single
 * dirty-flag word records whether a rebind is pending. The constructor sets it through
 * invalidateAll, and executeBindings clears it without touching any view, since no property
 * depends on the view model.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class ActivityAuthMsgCheckBindingImpl extends ActivityAuthMsgCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-to-slot table read by mapBindings. Ten entries plus the root slot account for the 11
        // slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_auth_theme, 2);
        sViewsWithIds.put(R.id.tv_auth_owner, 3);
        sViewsWithIds.put(R.id.tv_auth_serial, 4);
        sViewsWithIds.put(R.id.tv_be_auth_name, 5);
        sViewsWithIds.put(R.id.tv_be_auth_id_number, 6);
        sViewsWithIds.put(R.id.cl_time, 7);
        sViewsWithIds.put(R.id.tv_auth_time, 8);
        sViewsWithIds.put(R.id.cb, 9);
        sViewsWithIds.put(R.id.btn_next, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAuthMsgCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAuthMsgCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. For example,
        // cl_time is slot 7, so bindings[7] is cast to ConstraintLayout and passed third as
        // clTime.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout marker tag on the root. setRootTag then records this binding there so
        // it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty immediately, so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit is left set, and requestRebind schedules executeBindings to
                // clear it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 8 is the only one handled. Other ids return false and change nothing.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.AuthMsgCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.AuthMsgCheckViewModel Vm) {
        // Assignment only. Views are not refreshed, and the flags stay as they were.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 local fields, so no field change ever arrives here to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire rebind, since no view reads the view model.
            mDirtyFlags = 0;
        }
    }

    /**
     * Initial value with all bits set. The constructor's invalidateAll then sets it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
