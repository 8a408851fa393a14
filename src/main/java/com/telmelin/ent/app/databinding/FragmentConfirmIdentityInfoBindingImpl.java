/*
 * Binds the identity confirmation layout and fills two text views with the name and ID card number
 * of the model's identity info. It also watches that identity info object for changes. setVm marks
 * bit 0x2, and a change reported for observed slot 0 marks bit 0x1. executeBindings snapshots and
 * clears the flags, then reloads both texts when either bit is set. The flags are touched only
 * under the binding's lock, so changes that arrive during a pass mark new bits for the next pass.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmelin.ent.app.R;

public class FragmentConfirmIdentityInfoBindingImpl extends FragmentConfirmIdentityInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tagged views take slots 3 to 7, because slots 1 and 2 hold the two text views that
        // expressions fill and slot 0 holds the root.
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.et_account, 4);
        sViewsWithIds.put(R.id.btn_recognize_id_card, 5);
        sViewsWithIds.put(R.id.btn_goto_face_auth, 6);
        sViewsWithIds.put(R.id.cb_policy_agreement, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public FragmentConfirmIdentityInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indexes 0 to 7: the root, two bound texts and five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentConfirmIdentityInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves observed-field slot 0, which executeBindings uses for the
        // identity info.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The bound text views live in private fields, because only this class writes their text.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all earlier flags with bit 0x4 and asks for a new pass.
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
        // Only id 8 is accepted. For any other id the method returns false and does nothing.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.IdentityAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.IdentityAuthViewModel Vm) {
        // The assignment comes before the flag, so a pass that sees bit 0x2 also reads the new
        // model.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property id 8, the same id setVariable accepts, then schedules a
        // pass.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the identity info registered in executeBindings. Returning true marks
        // that a change was recorded for it.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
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
            // Copies and zeroes the flags in one locked step. A change arriving mid-pass then sets
            // fresh bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telmelin.ent.app.viewmodel.IdentityAuthViewModel vm = mVm;
        com.telmelin.ent.app.viewmodel.IdentityInfo vmIdentityInfo = null;
        java.lang.String vmIdentityInfoName = null;
        java.lang.String vmIdentityInfoIdCardNo = null;
        // Runs when the model changed (0x2) or the observed identity info reported a change (0x1).
        // For example, flags 0x2 AND 0x3 give 0x2, so the texts are read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                // A null model leaves vmIdentityInfo null, which also unregisters any previous
                // observation in the next line.
                vmIdentityInfo = vm.getIdentityInfo();
            }
            // Re-registers slot 0 on the current identity info, so later changes in it reach
            // onFieldChange with id 0.
            updateRegistration(0, vmIdentityInfo);
            if (vmIdentityInfo != null) {
                // Both strings stay null when there is no identity info, and both texts are then
                // set from null.
                vmIdentityInfoName = java.lang.String.valueOf(vmIdentityInfo.getName());
                vmIdentityInfoIdCardNo = java.lang.String.valueOf(vmIdentityInfo.getIdCardNo());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Slot 1 shows the name and slot 2 shows the ID card number.
            TextViewBindingAdapter.setText(this.mboundView1, vmIdentityInfoName);
            TextViewBindingAdapter.setText(this.mboundView2, vmIdentityInfoIdCardNo);
        }
    }

    /**
     * This initial value is overwritten by invalidateAll in the constructor before any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
