/*
 * Binds the certificate screen's activity_cert layout to its views. A static table gives twelve
 * view ids slots 1 to 12, mapBindings fills a 13-slot array, and the private constructor casts
 * each slot into the matching ActivityCertBinding field. A dirty-flag long guarded by this
 * object's lock marks pending rebinds: the constructor and invalidateAll set it, and
 * executeBindings clears it without writing to any view. A CertViewModel given through setVariable
 * or setVm is only stored.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class ActivityCertBindingImpl extends ActivityCertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings only resolves views by id and the root tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here decide which array index each view occupies; the constructor below
        // must read the same indices.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.state_view_content, 2);
        sViewsWithIds.put(R.id.iv_badge, 3);
        sViewsWithIds.put(R.id.tv_cert_state, 4);
        sViewsWithIds.put(R.id.tv_cert_algo, 5);
        sViewsWithIds.put(R.id.tv_cert_issuer, 6);
        sViewsWithIds.put(R.id.tv_cert_sn, 7);
        sViewsWithIds.put(R.id.tv_cert_validity, 8);
        sViewsWithIds.put(R.id.tv_cert_people, 9);
        sViewsWithIds.put(R.id.tv_cert_validity_left, 10);
        sViewsWithIds.put(R.id.layout_renew, 11);
        sViewsWithIds.put(R.id.tv_renew, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 covers slot 0 for the root plus the twelve id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order. For example tv_cert_people is in slot
        // 9 but is the seventh view argument, and layout_renew in slot 11 is the second.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (com.kennyc.view.MultiStateView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag once mapBindings has placed it in slot 0.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting a nonzero value plus requestRebind schedules executeBindings; until it
                // runs, hasPendingBindings reports true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, since a long is not
        // guaranteed to be read atomically.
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
        // Only id 8 maps to the view model; the cast throws ClassCastException if a different type
        // is passed under that id.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.CertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.CertViewModel Vm) {
        // Stores the reference and nothing else; no flag or rebind is triggered here.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind; no view is changed.
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit set at first, so a new binding is pending even before invalidateAll sets 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
