/*
 * Declares the base binding for the face authentication layout. It exposes typed handles for
 * eleven views: start and restart buttons, a constraint container, a fragment container, a close
 * icon, prepare, process and finish sections, two error texts and a read text. It also holds a
 * slot for an identity auth view model. The inflate overloads without a component fetch the
 * default binding component and forward. Those with a component pass the fragment_face_auth
 * resource to ViewDataBinding.inflateInternal. The bind overloads use the parent's bind with that
 * resource and cast. The views are set once in the constructor. getVm returns the model a subclass
 * stored, or null before that.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class FragmentFaceAuthBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnRestart;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final ConstraintLayout cl;

  /**
   * A FrameLayout handle that the layout provides as a host area for other content.
   */
  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The prepare, process and finish sections are separate LinearLayouts, so callers can show or
   * hide each one on its own.
   */
  @NonNull
  public final LinearLayout layoutFinish;

  @NonNull
  public final LinearLayout layoutPrepare;

  @NonNull
  public final LinearLayout layoutProcess;

  @NonNull
  public final AppCompatTextView tvErrorReason;

  @NonNull
  public final AppCompatTextView tvErrorTip;

  @NonNull
  public final AppCompatTextView tvRead;

  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * All eleven views come from the subclass, already found in the tree. The parent stores the
   * component, root and observed-field count.
   */
  protected FragmentFaceAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnRestart,
      MaterialButton btnStart,
      ConstraintLayout cl,
      FrameLayout containerFragment,
      AppCompatImageView ivClose,
      LinearLayout layoutFinish,
      LinearLayout layoutPrepare,
      LinearLayout layoutProcess,
      AppCompatTextView tvErrorReason,
      AppCompatTextView tvErrorTip,
      AppCompatTextView tvRead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRestart = btnRestart;
    this.btnStart = btnStart;
    this.cl = cl;
    this.containerFragment = containerFragment;
    this.ivClose = ivClose;
    this.layoutFinish = layoutFinish;
    this.layoutPrepare = layoutPrepare;
    this.layoutProcess = layoutProcess;
    this.tvErrorReason = tvErrorReason;
    this.tvErrorTip = tvErrorTip;
    this.tvRead = tvRead;
  }

  /**
   * The concrete binding decides whether a new model schedules a rebind.
   */
  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards the caller's parent and attach choice unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFaceAuthBinding>inflateInternal(inflater, R.layout.fragment_face_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned tree is not attached.
    return ViewDataBinding.<FragmentFaceAuthBinding>inflateInternal(inflater, R.layout.fragment_face_auth, null, false, component);
  }

  public static FragmentFaceAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFaceAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the parent returns the binding for fragment_face_auth, the resource passed
    // here.
    return (FragmentFaceAuthBinding)bind(component, view, R.layout.fragment_face_auth);
  }
}
