/*
 * Declares the typed view handles and view-model slot for the code-login layout, plus static
 * factories that create or attach a binding for it. Every inflate overload funnels into
 * ViewDataBinding.inflateInternal with R.layout.activity_auth_code_login, and every bind overload
 * goes through ViewDataBinding.bind. The forms without a component argument supply
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setVm and the view mapping,
 * and callers reach the six widgets through the public final fields.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthCodeLoginViewModel;

public abstract class ActivityAuthCodeLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCommit;

  @NonNull
  public final MaterialButton btnGetAuthCode;

  @NonNull
  public final AppCompatCheckBox cbPolicyPrivacy;

  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final TextInputEditText etAuthCode;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Bindable view model. It stays null until setVm is called.
   */
  @Bindable
  protected AuthCodeLoginViewModel mVm;

  /**
   * Receives views already cast by the subclass and stores each one once. Because the fields are
   * final, the handles never change for the life of this binding.
   */
  protected ActivityAuthCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCommit,
      MaterialButton btnGetAuthCode,
      AppCompatCheckBox cbPolicyPrivacy,
      TextInputEditText etAccount,
      TextInputEditText etAuthCode,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.btnGetAuthCode = btnGetAuthCode;
    this.cbPolicyPrivacy = cbPolicyPrivacy;
    this.etAccount = etAccount;
    this.etAuthCode = etAuthCode;
    this.toolBar = toolBar;
  }

  /**
   * The implementation in ActivityAuthCodeLoginBindingImpl only assigns mVm. It does not request a
   * rebind.
   */
  public abstract void setVm(@Nullable AuthCodeLoginViewModel vm);

  @Nullable
  public AuthCodeLoginViewModel getVm() {
    // Returns null if setVm has not been called yet.
    return mVm;
  }

  @NonNull
  public static ActivityAuthCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate: when attachToRoot is false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ActivityAuthCodeLoginBinding>inflateInternal(inflater, R.layout.activity_auth_code_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ActivityAuthCodeLoginBinding>inflateInternal(inflater, R.layout.activity_auth_code_login, null, false, component);
  }

  public static ActivityAuthCodeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthCodeLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the looked-up binding. The view is expected to be the root of an
    // activity_auth_code_login layout.
    return (ActivityAuthCodeLoginBinding)bind(component, view, R.layout.activity_auth_code_login);
  }
}
