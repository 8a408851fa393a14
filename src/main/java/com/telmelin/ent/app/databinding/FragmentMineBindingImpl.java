/*
 * Implements the fragment_mine binding by locating every id-bearing view in one pass and handing
 * them to the base constructor. The static table sends each view id to a slot of the bindings
 * array that mapBindings fills, and the private constructor casts each slot to its declared view
 * type; the root ScrollView occupies slot 0. A single dirty-flag word tracks whether a binding
 * pass is pending. Construction and invalidateAll set it, executeBindings clears it, and
 * hasPendingBindings reads it, all under the object's lock. executeBindings only clears the flags
 * and writes nothing to any view.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    /**
     * Null, so mapBindings looks for no included sub-bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the index where mapBindings stores that view. The indices run 1 to 45
     * with no gaps or repeats, leaving 0 for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.tv_account goes to slot 1, and the private constructor later casts
        // bindings[1] to AppCompatTextView for tvAccount.
        sViewsWithIds.put(R.id.tv_account, 1);
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.tv_subtitle_auth_setting, 3);
        sViewsWithIds.put(R.id.tv_app_lock_label, 4);
        sViewsWithIds.put(R.id.tv_app_lock_value, 5);
        sViewsWithIds.put(R.id.divider_app_lock, 6);
        sViewsWithIds.put(R.id.layout_auto_auth_config, 7);
        sViewsWithIds.put(R.id.tv_auto_auth_label, 8);
        sViewsWithIds.put(R.id.switch_auto_auth_status, 9);
        sViewsWithIds.put(R.id.divider_auto_auth, 10);
        sViewsWithIds.put(R.id.tv_auto_auth_valid_period_label, 11);
        sViewsWithIds.put(R.id.tv_auto_auth_valid_period_value, 12);
        sViewsWithIds.put(R.id.divider_signature_auth, 13);
        sViewsWithIds.put(R.id.tv_auth_user, 14);
        sViewsWithIds.put(R.id.span_auth_setting, 15);
        sViewsWithIds.put(R.id.tv_subtitle_permission, 16);
        sViewsWithIds.put(R.id.tv_notification_label, 17);
        sViewsWithIds.put(R.id.switch_notification_status, 18);
        sViewsWithIds.put(R.id.divider_notification, 19);
        sViewsWithIds.put(R.id.tv_overlay_label, 20);
        sViewsWithIds.put(R.id.switch_overlay_status, 21);
        sViewsWithIds.put(R.id.divider_overlay, 22);
        sViewsWithIds.put(R.id.tv_bg_running_label, 23);
        sViewsWithIds.put(R.id.switch_bg_running_status, 24);
        sViewsWithIds.put(R.id.divider_bg_running, 25);
        sViewsWithIds.put(R.id.tv_app_running_label, 26);
        sViewsWithIds.put(R.id.span_setting, 27);
        sViewsWithIds.put(R.id.tv_subtitle_other, 28);
        sViewsWithIds.put(R.id.tv_clear_cache_label, 29);
        sViewsWithIds.put(R.id.tv_clear_cache_value, 30);
        sViewsWithIds.put(R.id.divider_clear_cache, 31);
        sViewsWithIds.put(R.id.tv_version_label, 32);
        sViewsWithIds.put(R.id.tv_version_value, 33);
        sViewsWithIds.put(R.id.divider_version, 34);
        sViewsWithIds.put(R.id.recyclerviewId, 35);
        sViewsWithIds.put(R.id.policyLay, 36);
        sViewsWithIds.put(R.id.tv_personal_info, 37);
        sViewsWithIds.put(R.id.divider_personal, 38);
        sViewsWithIds.put(R.id.tv_third_party_data, 39);
        sViewsWithIds.put(R.id.divider_party_data, 40);
        sViewsWithIds.put(R.id.tv_permission_specification, 41);
        sViewsWithIds.put(R.id.divider_permission, 42);
        sViewsWithIds.put(R.id.tv_privacy_policy, 43);
        sViewsWithIds.put(R.id.divider_privacy_policy, 44);
        sViewsWithIds.put(R.id.tv_logout_label, 45);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Starts at -1L, with every bit set, so a new binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    /**
     * The array size 46 covers slot 0 for the root and the 45 slots in sViewsWithIds. Any id added
     * to the table needs this count raised to match.
     */
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed as the field count means no observable field is tracked. The casts follow the
     * base constructor's parameter order, not slot order. For example, the first cast is
     * bindings[6], which is divider_app_lock in the table, and it becomes dividerAppLock.
     */
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[24]
            , (androidx.appcompat.widget.SwitchCompat) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag. setRootTag then attaches this binding to root so the
        // binding can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and asks for a first pass at once, so hasPendingBindings is
        // true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // hasPendingBindings and executeBindings take the same lock. The long flag word is
        // therefore never read while it is half written.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock, requestRebind schedules the pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still owed, including the initial -1L and the
            // value set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted. The object is cast to MineViewModel, so an object of
        // another type throws ClassCastException. Any other id leaves the binding unchanged and
        // returns false.
        if (8 == variableId) {
            setVm((com.telmelin.ent.app.viewmodel.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.MineViewModel Vm) {
        // Only stores the model and sets no dirty flag or rebind; a null argument simply clears
        // it.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to, so every change report is declined
        // and starts no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
