/*
 * Binds the server-setting form: four text fields show the name, host, port and path of the view
 * model's server URL. The other views are only passed to the parent class: the toolbar, a scheme
 * toggle with two buttons, a RecyclerView, the policy checkboxes and a commit button. setVm sets
 * dirty bit 0x2 and requests a rebind. A change reported by the registered server URL reaches
 * onFieldChange and sets bit 0x1. executeBindings takes and clears the flags, and when either bit
 * is set it re-reads the URL, registers it in local slot 0 and writes the four texts.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmelin.ent.app.R;

public class ActivityServerSettingBindingImpl extends ActivityServerSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without expressions are listed here, in slots 5 to 13; the four text fields
        // get slots 1 to 4 from their layout tags, and the root gets slot 0.
        sViewsWithIds.put(R.id.tool_bar, 5);
        sViewsWithIds.put(R.id.toggle_scheme, 6);
        sViewsWithIds.put(R.id.btn_http, 7);
        sViewsWithIds.put(R.id.btn_https, 8);
        sViewsWithIds.put(R.id.checkRecyclerId, 9);
        sViewsWithIds.put(R.id.policyCheckBox, 10);
        sViewsWithIds.put(R.id.cb_policy_agreement, 11);
        sViewsWithIds.put(R.id.cb_policy_face, 12);
        sViewsWithIds.put(R.id.btn_commit, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityServerSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityServerSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed slot, index 0, which later holds the server URL.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags on the expression-bound fields served only for mapping and are cleared like the
        // root's.
        this.etName.setTag(null);
        this.etHost.setTag(null);
        this.etPort.setTag(null);
        this.etPath.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (8 == variableId) {
            // Id 8 is also the property id that setVm announces through notifyPropertyChanged.
            setVm((com.telmelin.ent.app.viewmodel.ServerSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.ServerSettingViewModel Vm) {
        this.mVm = Vm;
        // The OR keeps any bit already pending, such as an unprocessed URL change, so it is not
        // lost.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners that id 8 changed before the rebind is queued.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration: the server URL made in executeBindings.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        // Returning true makes the base class schedule a rebind, which then sees
                        // bit 0x1.
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change during the pass sets
            // fresh bits for another pass instead of being erased.
            mDirtyFlags = 0;
        }
        com.telmelin.ent.app.viewmodel.ServerSettingViewModel vm = mVm;
        com.telmelin.ent.app.viewmodel.ServerUrl vmServerUrl = null;
        java.lang.String vmServerUrlName = null;
        java.lang.String vmServerUrlHost = null;
        java.lang.String vmServerUrlPort = null;
        java.lang.String vmServerUrlPath = null;
        // 0x3 covers bit 0x1 (URL content changed) and bit 0x2 (new view model). Example: after
        // setVm, dirtyFlags is 0x2 and 0x2 & 0x3 = 2, so the URL is re-read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmServerUrl = vm.getServerUrl();
            }
            // Runs even when vmServerUrl is null; in that case the listener on the previous URL is
            // dropped, and a new URL replaces the old registration in slot 0.
            updateRegistration(0, vmServerUrl);
            // With no vm or no URL, all four strings stay null, and the setText calls below
            // receive null.
            if (vmServerUrl != null) {
                vmServerUrlName = java.lang.String.valueOf(vmServerUrl.getName());
                vmServerUrlHost = java.lang.String.valueOf(vmServerUrl.getHost());
                vmServerUrlPort = java.lang.String.valueOf(vmServerUrl.getPort());
                vmServerUrlPath = java.lang.String.valueOf(vmServerUrl.getPath());
            }
        }
        // Same mask as the read above, so the texts are written exactly when their values were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etName, vmServerUrlName);
            TextViewBindingAdapter.setText(this.etHost, vmServerUrlHost);
            TextViewBindingAdapter.setText(this.etPort, vmServerUrlPort);
            TextViewBindingAdapter.setText(this.etPath, vmServerUrlPath);
        }
    }

    /**
     * The all-ones start is replaced in the constructor, where invalidateAll sets 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
