/*
 * Implements the server list binding by having mapBindings fill a 4-slot array with the root
 * CoordinatorLayout and the three views that have ids, then forwarding those views to the
 * superclass. mDirtyFlags, guarded by this object's lock, tracks whether a rebind is pending.
 * invalidateAll sets it and requests a rebind, and executeBindings clears it. The view model is
 * stored but nothing in the layout reads it.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;

public class ActivityServerListBindingImpl extends ActivityServerListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the three ids take slots 1 to 3; rvServer is read from
        // slot 3.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.state_view_server, 2);
        sViewsWithIds.put(R.id.rv_server, 3);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityServerListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityServerListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is 3, 2, 1 to match the superclass parameters; 0 observables are watched.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (MultiStateView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Turns the initial all-ones flags into 0x2L and asks for the first executeBindings.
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
            // Stays true until executeBindings has run after the latest invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the binding id of the "vm" variable
        if (8 == variableId) {
            // A value of the wrong type throws ClassCastException at this cast.
            setVm((com.telmelin.ent.app.viewmodel.ServerListViewModel) variable);
        }
        else {
            // Ids other than 8 are rejected by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.ServerListViewModel Vm) {
        // No dirty bit is set and no rebind is requested when the model changes.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables registered, nothing ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the dirty flags are reset; no view is updated.
            mDirtyFlags = 0;
        }
    }

    /**
     * Overwritten by invalidateAll with 0x2L before construction finishes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
