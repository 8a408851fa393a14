/*
 * Holds a typed reference to the FragmentContainerView of the activity_identity_auth_login layout
 * and a bindable IdentityAuthViewModel slot. The static inflate and bind overloads end in
 * ViewDataBinding calls keyed by R.layout.activity_identity_auth_login, and the shorter ones fill
 * in DataBindingUtil's default component. A subclass supplies the container through the protected
 * constructor and must implement setVm to store the model.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class ActivityIdentityAuthLoginBinding extends ViewDataBinding {
  /**
   * Container view that hosts fragments on this screen; set once in the constructor.
   */
  @NonNull
  public final FragmentContainerView containerFragment;

  /**
   * Null until a subclass's setVm stores a model; returned by getVm.
   */
  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   */
  protected ActivityIdentityAuthLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView containerFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFragment = containerFragment;
  }

  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityIdentityAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdentityAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_identity_auth_login and returns the binding created for it, cast
    // to this type.
    return ViewDataBinding.<ActivityIdentityAuthLoginBinding>inflateInternal(inflater, R.layout.activity_identity_auth_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must attach getRoot().
   */
  @NonNull
  public static ActivityIdentityAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdentityAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIdentityAuthLoginBinding>inflateInternal(inflater, R.layout.activity_identity_auth_login, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_identity_auth_login.
   */
  public static ActivityIdentityAuthLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIdentityAuthLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (ActivityIdentityAuthLoginBinding)bind(component, view, R.layout.activity_identity_auth_login);
  }
}
