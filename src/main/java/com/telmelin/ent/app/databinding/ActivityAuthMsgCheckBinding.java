/*
 * Describes the message-check screen's binding: ten typed view handles, a bindable view model and
 * factories tied to R.layout.activity_auth_msg_check. Callers either inflate a new tree or wrap an
 * existing root with bind. In both cases ViewDataBinding picks the concrete subclass, which maps
 * ids to slots and calls the protected constructor. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and the overloads that take a component are marked
 * deprecated. The widgets are exposed as public final fields and are fixed once the constructor
 * returns.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthMsgCheckViewModel;

public abstract class ActivityAuthMsgCheckBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final AppCompatCheckBox cb;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvAuthOwner;

  @NonNull
  public final AppCompatTextView tvAuthSerial;

  @NonNull
  public final AppCompatTextView tvAuthTheme;

  @NonNull
  public final AppCompatTextView tvAuthTime;

  @NonNull
  public final AppCompatTextView tvBeAuthIdNumber;

  @NonNull
  public final AppCompatTextView tvBeAuthName;

  /**
   * Holds the bound view model, or null before setVm is called.
   */
  @Bindable
  protected AuthMsgCheckViewModel mVm;

  /**
   * Each argument is stored unchanged. The subclass decides which inflated view fills which
   * parameter by its slot index, so a mismatch in that mapping would put the wrong view behind a
   * field.
   */
  protected ActivityAuthMsgCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNext,
      AppCompatCheckBox cb,
      ConstraintLayout clTime,
      AppCompatImageView ivBack,
      AppCompatTextView tvAuthOwner,
      AppCompatTextView tvAuthSerial,
      AppCompatTextView tvAuthTheme,
      AppCompatTextView tvAuthTime,
      AppCompatTextView tvBeAuthIdNumber,
      AppCompatTextView tvBeAuthName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.cb = cb;
    this.clTime = clTime;
    this.ivBack = ivBack;
    this.tvAuthOwner = tvAuthOwner;
    this.tvAuthSerial = tvAuthSerial;
    this.tvAuthTheme = tvAuthTheme;
    this.tvAuthTime = tvAuthTime;
    this.tvBeAuthIdNumber = tvBeAuthIdNumber;
    this.tvBeAuthName = tvBeAuthName;
  }

  /**
   * Implemented in ActivityAuthMsgCheckBindingImpl, where it only assigns mVm.
   */
  public abstract void setVm(@Nullable AuthMsgCheckViewModel vm);

  @Nullable
  public AuthMsgCheckViewModel getVm() {
    // May return null.
    return mVm;
  }

  @NonNull
  public static ActivityAuthMsgCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthMsgCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only provides
    // layout parameters.
    return ViewDataBinding.<ActivityAuthMsgCheckBinding>inflateInternal(inflater, R.layout.activity_auth_msg_check, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthMsgCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthMsgCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and must be added by the
    // caller.
    return ViewDataBinding.<ActivityAuthMsgCheckBinding>inflateInternal(inflater, R.layout.activity_auth_msg_check, null, false, component);
  }

  public static ActivityAuthMsgCheckBinding bind(@NonNull View view) {
    // Wraps an already-inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthMsgCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an activity_auth_msg_check layout.
    return (ActivityAuthMsgCheckBinding)bind(component, view, R.layout.activity_auth_msg_check);
  }
}
