/*
 * Binds the authorized-user list layout to its views. A static table gives each view id a slot,
 * mapBindings fills a 7-slot array from the inflated tree, and the private constructor hands the
 * cast slots to ActivityAuthorizedUserListBinding's typed fields. A dirty-flag long, guarded by
 * this object's lock, records whether a rebind is pending: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it. The view model set through
 * setVariable or setVm is stored in mVm and not read again here.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class ActivityAuthorizedUserListBindingImpl extends ActivityAuthorizedUserListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The back icon, history text, add button, refresh container, state view and list take slots 1
     * to 6. Slot 0 is the root, so the array size is 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_auth_history, 2);
        sViewsWithIds.put(R.id.auth_add_new, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.state_view_seal, 5);
        sViewsWithIds.put(R.id.rv_seal, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAuthorizedUserListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityAuthorizedUserListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the add button first, so slot 3 is passed before slot 1. The order
        // must match the parent's parameter list, or a cast fails or the wrong view lands in a
        // field.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.kennyc.view.MultiStateView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root tag that mapBindings used to locate slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending; hasPendingBindings returns true until executeBindings
                // resets the flags to 0.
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
        // Only id 8 sets the view model; other ids return false, so callers can try several
        // bindings with the same id.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.AuthUserListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.AuthUserListViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits set at construction, so the binding is pending from the start.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
