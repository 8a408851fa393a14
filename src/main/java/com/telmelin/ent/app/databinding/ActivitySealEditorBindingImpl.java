/*
 * Implements the seal editor binding by locating the layout's views once and tracking whether a
 * rebind is pending. A static table maps each view id to a slot in the array that mapBindings
 * fills. The private constructor hands those slots to the superclass in the superclass's parameter
 * order. Dirty state lives in mDirtyFlags and is read and written under this object's lock:
 * invalidateAll sets a bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether any bit is still set.
 */
package com.telmelin.ent.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;

public class ActivitySealEditorBindingImpl extends ActivitySealEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root view, so the listed ids start at 1. For example, R.id.iv_close
        // maps to slot 17, and the constructor then passes that slot as ivClose.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_edit, 1);
        sViewsWithIds.put(R.id.drawing_board, 2);
        sViewsWithIds.put(R.id.iv_edit_save, 3);
        sViewsWithIds.put(R.id.iv_edit_gallery, 4);
        sViewsWithIds.put(R.id.iv_edit_reset, 5);
        sViewsWithIds.put(R.id.iv_edit_redo, 6);
        sViewsWithIds.put(R.id.iv_edit_undo, 7);
        sViewsWithIds.put(R.id.iv_edit_clear, 8);
        sViewsWithIds.put(R.id.iv_edit_pen, 9);
        sViewsWithIds.put(R.id.tv_edit_tip, 10);
        sViewsWithIds.put(R.id.layout_preview, 11);
        sViewsWithIds.put(R.id.iv_preview, 12);
        sViewsWithIds.put(R.id.tv_tip, 13);
        sViewsWithIds.put(R.id.iv_preview_save, 14);
        sViewsWithIds.put(R.id.iv_preview_gallery, 15);
        sViewsWithIds.put(R.id.iv_preview_reset, 16);
        sViewsWithIds.put(R.id.iv_close, 17);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivitySealEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: the root in slot 0 plus the 17 slots listed in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySealEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so drawingBoard comes
        // from slot 2 and ivClose from slot 17. The count of 0 means no observable is watched.
        super(bindingComponent, root, 0
            , (com.telmelin.ent.base.widget.DrawingBoard) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root view's tag is cleared once the root has been mapped.
        this.mboundView0.setTag(null);

        // Records this binding on the root view, so later lookups of the binding for that view
        // find this instance.
        setRootTag(root);
        // Runs after the field initializer, so it replaces the all-ones starting value with 0x2L
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set after construction; setVm sets none.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings first clears the flags, and
            // again after each invalidateAll.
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
            // The cast is unchecked, so an object of another type throws ClassCastException
            // instead of making the method return false.
            setVm((com.telmelin.ent.app.viewmodel.SealEditorViewModel) variable);
        }
        else {
            // Returning false tells the caller this layout declares no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.telmelin.ent.app.viewmodel.SealEditorViewModel Vm) {
        // Only stores the reference; it neither marks a flag dirty nor requests a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is read from mVm or pushed to a view here; clearing the flags is the whole
            // effect.
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones value lasts only until invalidateAll in the constructor sets 0x2L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
