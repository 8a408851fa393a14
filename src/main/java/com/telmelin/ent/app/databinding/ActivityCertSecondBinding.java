/*
 * Holds a typed toolbar reference for the activity_cert_second layout and a bindable CertViewModel
 * slot, the same model type ActivityCertBinding uses. Each static inflate and bind overload
 * forwards to ViewDataBinding with R.layout.activity_cert_second, and the shorter forms fill in
 * the default component. ActivityCertSecondBindingImpl passes the toolbar from slot 1 and stores
 * the model.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.CertViewModel;

public abstract class ActivityCertSecondBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until the subclass's setVm stores a model.
   */
  @Bindable
  protected CertViewModel mVm;

  /**
   * The toolbar is the only view exposed; ActivityCertSecondBindingImpl passes 0 observed fields.
   */
  protected ActivityCertSecondBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable CertViewModel vm);

  @Nullable
  public CertViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated tree joins root; with false, root only lends layout
   * parameters.
   */
  @NonNull
  public static ActivityCertSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCertSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_cert_second and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<ActivityCertSecondBinding>inflateInternal(inflater, R.layout.activity_cert_second, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the caller to attach getRoot().
   */
  @NonNull
  public static ActivityCertSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCertSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCertSecondBinding>inflateInternal(inflater, R.layout.activity_cert_second, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_cert_second.
   */
  public static ActivityCertSecondBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCertSecondBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base ViewDataBinding result to this type.
    return (ActivityCertSecondBinding)bind(component, view, R.layout.activity_cert_second);
  }
}
