/*
 * Builds the lock-setting binding by mapping the six id-bearing views and the LinearLayout root
 * out of the inflated tree. It hands those views to the parent's constructor and keeps the root
 * privately. No view expression reads the view model, so setVm only stores it, onFieldChange
 * ignores every change and a binding pass just clears the dirty flags. The constructor's
 * invalidateAll schedules that first pass.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class ActivityLockSetBindingImpl extends ActivityLockSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 6 in the order listed; slot 0 is the root.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.rb_none, 2);
        sViewsWithIds.put(R.id.rb_pwd, 3);
        sViewsWithIds.put(R.id.rb_gesture, 4);
        sViewsWithIds.put(R.id.line_finger_print, 5);
        sViewsWithIds.put(R.id.rb_fingerprint, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLockSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length: the root plus six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLockSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order, so each cast must match its parameter.
        // For example, the toolbar is in slot 1 but is the last argument, and lineFingerPrint is
        // in slot 5 but comes first.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is no longer needed after mapping and is cleared before setRootTag
        // links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 and requests the first binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 8 is accepted; for any other id the method returns false and the argument is
        // ignored.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.LockViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.LockViewModel Vm) {
        // Stores the reference only; no flag is set and no rebind is requested, because nothing in
        // executeBindings depends on it.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so a field change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock leaves hasPendingBindings false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
