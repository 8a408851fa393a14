/*
 * Gives typed access to the views of the activity_seal_editor layout and holds the
 * SealEditorViewModel assigned to it. Callers get an instance in one of two ways: a static inflate
 * method, which inflates the layout, or bind, which wraps a view that is already inflated. Both
 * routes reach the base ViewDataBinding helpers with the same layout id. The constructor only
 * stores view references that the subclass has already located, so each public field is set once
 * and never changes. The view model is written through the abstract setVm and read back through
 * getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.SealEditorViewModel;
import com.telmelin.ent.base.widget.DrawingBoard;

public abstract class ActivitySealEditorBinding extends ViewDataBinding {
  @NonNull
  public final DrawingBoard drawingBoard;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivEditClear;

  @NonNull
  public final AppCompatImageView ivEditGallery;

  @NonNull
  public final AppCompatImageView ivEditPen;

  @NonNull
  public final AppCompatImageView ivEditRedo;

  @NonNull
  public final AppCompatImageView ivEditReset;

  @NonNull
  public final AppCompatImageView ivEditSave;

  @NonNull
  public final AppCompatImageView ivEditUndo;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatImageView ivPreviewGallery;

  @NonNull
  public final AppCompatImageView ivPreviewReset;

  @NonNull
  public final AppCompatImageView ivPreviewSave;

  @NonNull
  public final ConstraintLayout layoutEdit;

  @NonNull
  public final ConstraintLayout layoutPreview;

  @NonNull
  public final AppCompatTextView tvEditTip;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Stays null until setVm runs in the subclass; getVm returns whatever was last stored, including
   * null.
   */
  @Bindable
  protected SealEditorViewModel mVm;

  /**
   * The subclass must pass views in exactly this parameter order. Twelve parameters share the
   * AppCompatImageView type, so two swapped arguments would still compile but would wire the wrong
   * view to a field.
   */
  protected ActivitySealEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawingBoard drawingBoard, AppCompatImageView ivClose, AppCompatImageView ivEditClear,
      AppCompatImageView ivEditGallery, AppCompatImageView ivEditPen, AppCompatImageView ivEditRedo,
      AppCompatImageView ivEditReset, AppCompatImageView ivEditSave, AppCompatImageView ivEditUndo,
      AppCompatImageView ivPreview, AppCompatImageView ivPreviewGallery,
      AppCompatImageView ivPreviewReset, AppCompatImageView ivPreviewSave,
      ConstraintLayout layoutEdit, ConstraintLayout layoutPreview, AppCompatTextView tvEditTip,
      AppCompatTextView tvTip) {
    // The third argument is the number of observable fields the binding watches; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawingBoard = drawingBoard;
    this.ivClose = ivClose;
    this.ivEditClear = ivEditClear;
    this.ivEditGallery = ivEditGallery;
    this.ivEditPen = ivEditPen;
    this.ivEditRedo = ivEditRedo;
    this.ivEditReset = ivEditReset;
    this.ivEditSave = ivEditSave;
    this.ivEditUndo = ivEditUndo;
    this.ivPreview = ivPreview;
    this.ivPreviewGallery = ivPreviewGallery;
    this.ivPreviewReset = ivPreviewReset;
    this.ivPreviewSave = ivPreviewSave;
    this.layoutEdit = layoutEdit;
    this.layoutPreview = layoutPreview;
    this.tvEditTip = tvEditTip;
    this.tvTip = tvTip;
  }

  public abstract void setVm(@Nullable SealEditorViewModel vm);

  @Nullable
  public SealEditorViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivitySealEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which stays null unless the app sets one
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySealEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_seal_editor under root and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<ActivitySealEditorBinding>inflateInternal(inflater, R.layout.activity_seal_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySealEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySealEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySealEditorBinding>inflateInternal(inflater, R.layout.activity_seal_editor, null, false, component);
  }

  public static ActivitySealEditorBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_seal_editor instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySealEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base method returning the binding created for this layout id.
    return (ActivitySealEditorBinding)bind(component, view, R.layout.activity_seal_editor);
  }
}
