/*
 * Declares the authorized-user detail screen's binding: eight view handles, including a cancel
 * button, a back image and several text views, plus a bindable view model. The static factories
 * create a binding for R.layout.activity_authorized_user_detail. inflate goes through
 * ViewDataBinding.inflateInternal, and bind wraps an existing root through ViewDataBinding.bind.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent(). A
 * concrete subclass must implement setVm and supply the cast views to the protected constructor,
 * which assigns them to public final fields.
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

import com.google.android.material.button.MaterialButton;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthorizedUserDetailViewModel;

public abstract class ActivityAuthorizedUserDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ConstraintLayout clAuthorized;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvAuthInvalid;

  @NonNull
  public final AppCompatTextView tvAuthTime;

  @NonNull
  public final AppCompatTextView tvAvatar;

  @NonNull
  public final AppCompatTextView tvSerialId;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Bindable view model. Its initial value is null.
   */
  @Bindable
  protected AuthorizedUserDetailViewModel mVm;

  /**
   * Takes views already resolved and cast by the subclass and assigns each to its final field. The
   * order of the parameters, not the layout order, decides which view lands in which field.
   */
  protected ActivityAuthorizedUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel,
      ConstraintLayout clAuthorized,
      AppCompatImageView ivBack,
      AppCompatTextView tvAuthInvalid,
      AppCompatTextView tvAuthTime,
      AppCompatTextView tvAvatar,
      AppCompatTextView tvSerialId,
      AppCompatTextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.clAuthorized = clAuthorized;
    this.ivBack = ivBack;
    this.tvAuthInvalid = tvAuthInvalid;
    this.tvAuthTime = tvAuthTime;
    this.tvAvatar = tvAvatar;
    this.tvSerialId = tvSerialId;
    this.tvUserName = tvUserName;
  }

  /**
   * Left to the subclass, which decides how the view model is stored.
   */
  public abstract void setVm(@Nullable AuthorizedUserDetailViewModel vm);

  @Nullable
  public AuthorizedUserDetailViewModel getVm() {
    // Returns the stored view model, which may be null.
    return mVm;
  }

  @NonNull
  public static ActivityAuthorizedUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizedUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters for the inflated tree.
    return ViewDataBinding.<ActivityAuthorizedUserDetailBinding>inflateInternal(inflater, R.layout.activity_authorized_user_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthorizedUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizedUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityAuthorizedUserDetailBinding>inflateInternal(inflater, R.layout.activity_authorized_user_detail, null, false, component);
  }

  public static ActivityAuthorizedUserDetailBinding bind(@NonNull View view) {
    // Wraps an already-inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthorizedUserDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an activity_authorized_user_detail layout.
    return (ActivityAuthorizedUserDetailBinding)bind(component, view, R.layout.activity_authorized_user_detail);
  }
}
