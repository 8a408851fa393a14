/*
 * Holds the typed view handles for the auth-success layout and creates or wraps bindings for
 * R.layout.activity_auth_success. Every inflate overload ends in ViewDataBinding.inflateInternal,
 * and every bind overload ends in ViewDataBinding.bind. The component-free forms supply
 * DataBindingUtil.getDefaultComponent(). A concrete subclass maps the inflated views and passes
 * them to the protected constructor, which fixes the eight public widget fields. The view model
 * lives in mVm and is read back through getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthSuccessViewModel;

public abstract class ActivityAuthSuccessBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnKnow;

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

  @NonNull
  public final AppCompatTextView tvValidUntil;

  /**
   * Bindable view model. It is null until setVm assigns it.
   */
  @Bindable
  protected AuthSuccessViewModel mVm;

  /**
   * Parameters arrive already cast by the subclass, one per widget, and are stored in final
   * fields.
   */
  protected ActivityAuthSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnKnow,
      AppCompatTextView tvAuthOwner,
      AppCompatTextView tvAuthSerial,
      AppCompatTextView tvAuthTheme,
      AppCompatTextView tvAuthTime,
      AppCompatTextView tvBeAuthIdNumber,
      AppCompatTextView tvBeAuthName,
      AppCompatTextView tvValidUntil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnKnow = btnKnow;
    this.tvAuthOwner = tvAuthOwner;
    this.tvAuthSerial = tvAuthSerial;
    this.tvAuthTheme = tvAuthTheme;
    this.tvAuthTime = tvAuthTime;
    this.tvBeAuthIdNumber = tvBeAuthIdNumber;
    this.tvBeAuthName = tvBeAuthName;
    this.tvValidUntil = tvValidUntil;
  }

  /**
   * ActivityAuthSuccessBindingImpl implements this as a plain assignment to mVm.
   */
  public abstract void setVm(@Nullable AuthSuccessViewModel vm);

  @Nullable
  public AuthSuccessViewModel getVm() {
    // Returns whatever setVm last stored, or null.
    return mVm;
  }

  @NonNull
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only to size the new tree.
    return ViewDataBinding.<ActivityAuthSuccessBinding>inflateInternal(inflater, R.layout.activity_auth_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the caller attaches the returned root, for example via setContentView.
    return ViewDataBinding.<ActivityAuthSuccessBinding>inflateInternal(inflater, R.layout.activity_auth_success, null, false, component);
  }

  public static ActivityAuthSuccessBinding bind(@NonNull View view) {
    // Wraps an existing view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of an activity_auth_success layout.
    return (ActivityAuthSuccessBinding)bind(component, view, R.layout.activity_auth_success);
  }
}
