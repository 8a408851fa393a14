/*
 * Implements the fragment_recognize_id_card binding. mapBindings fills an eight-slot array with
 * the root CoordinatorLayout at 0 and the seven id-bearing views at the slots given in the static
 * table. The private constructor then casts each slot into the base constructor. The dirty-flag
 * word follows the same pattern as FragmentMineBindingImpl: it is set at construction and by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings under the object's
 * lock. No view value is ever written.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class FragmentRecognizeIdCardBindingImpl extends FragmentRecognizeIdCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tool_bar takes slot 1, and bindings[1] is later cast to MaterialToolbar for toolBar.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.root_recognize_idcard, 2);
        sViewsWithIds.put(R.id.tv_upload_guide, 3);
        sViewsWithIds.put(R.id.iv_upload, 4);
        sViewsWithIds.put(R.id.iv_idcard, 5);
        sViewsWithIds.put(R.id.tv_photo_standard, 6);
        sViewsWithIds.put(R.id.iv_photo_standard, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentRecognizeIdCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus the seven table entries, so any new id in the table needs this
        // raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRecognizeIdCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so ivIdcard comes first from slot 5 and
        // tvUploadGuide last from slot 3.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a first pass pending, so hasPendingBindings is true until it runs.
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
        // Only id 8 is taken and cast to IdentityAuthViewModel; any other id returns false.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.IdentityAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.IdentityAuthViewModel Vm) {
        // Stores the model without marking anything dirty or requesting a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change report can start a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state and updates no view.
            mDirtyFlags = 0;
        }
    }
}
