/*
 * Declares the typed handle to the seven id-bearing views of the fragment_recognize_id_card
 * layout, plus an IdentityAuthViewModel slot. Those views are a toolbar, a content
 * ConstraintLayout, three images and two text views. The inflate overloads build a new hierarchy
 * from that layout, and the bind overloads wrap one that is already inflated. The non-deprecated
 * overloads forward to the deprecated ones with DataBindingUtil.getDefaultComponent(). The views
 * are fixed by the constructor, while the model is stored by the subclass's setVm and read with
 * getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class FragmentRecognizeIdCardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIdcard;

  @NonNull
  public final AppCompatImageView ivPhotoStandard;

  @NonNull
  public final AppCompatImageView ivUpload;

  @NonNull
  public final ConstraintLayout rootRecognizeIdcard;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final MaterialTextView tvPhotoStandard;

  @NonNull
  public final MaterialTextView tvUploadGuide;

  /**
   * Null until setVm stores a model. getVm returns the last stored value.
   */
  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * Subclasses pass the views in field declaration order. The three image views share one type, so
   * mixing them up still compiles but binds the wrong view.
   */
  protected FragmentRecognizeIdCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivIdcard, AppCompatImageView ivPhotoStandard,
      AppCompatImageView ivUpload, ConstraintLayout rootRecognizeIdcard, MaterialToolbar toolBar,
      MaterialTextView tvPhotoStandard, MaterialTextView tvUploadGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIdcard = ivIdcard;
    this.ivPhotoStandard = ivPhotoStandard;
    this.ivUpload = ivUpload;
    this.rootRecognizeIdcard = rootRecognizeIdcard;
    this.toolBar = toolBar;
    this.tvPhotoStandard = tvPhotoStandard;
    this.tvUploadGuide = tvUploadGuide;
  }

  /**
   * Implementations decide whether storing a model marks anything dirty or schedules a rebind.
   */
  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentRecognizeIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the new hierarchy is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecognizeIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every three-argument inflate call ends here, with the layout id of
    // fragment_recognize_id_card and a component that may be null.
    return ViewDataBinding.<FragmentRecognizeIdCardBinding>inflateInternal(inflater, R.layout.fragment_recognize_id_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecognizeIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecognizeIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachToRoot, so the root view stays detached and receives no parent
    // layout params.
    return ViewDataBinding.<FragmentRecognizeIdCardBinding>inflateInternal(inflater, R.layout.fragment_recognize_id_card, null, false, component);
  }

  @NonNull
  public static FragmentRecognizeIdCardBinding bind(@NonNull View view) {
    // Wraps an already inflated view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecognizeIdCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for the fragment_recognize_id_card layout to this
    // type.
    return (FragmentRecognizeIdCardBinding)bind(component, view, R.layout.fragment_recognize_id_card);
  }
}
