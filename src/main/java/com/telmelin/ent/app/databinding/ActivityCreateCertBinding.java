/*
 * Holds a typed image reference, ivCert, for the activity_create_cert layout and a bindable
 * CreateCertViewModel slot. The static inflate and bind overloads forward to ViewDataBinding keyed
 * by R.layout.activity_create_cert, and the shorter forms supply the default binding component.
 * ActivityCreateCertBindingImpl passes the image from slot 1 and implements setVm by storing the
 * model.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.CreateCertViewModel;

public abstract class ActivityCreateCertBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivCert;

  /**
   * Stays null until the subclass's setVm stores a model; read through getVm.
   */
  @Bindable
  protected CreateCertViewModel mVm;

  /**
   * ivCert is the only view field; ActivityCreateCertBindingImpl passes 0 for the observed-field
   * count.
   */
  protected ActivityCreateCertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivCert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCert = ivCert;
  }

  public abstract void setVm(@Nullable CreateCertViewModel vm);

  @Nullable
  public CreateCertViewModel getVm() {
    return mVm;
  }

  /**
   * attachToRoot decides whether the inflated tree is added to root or only takes its layout
   * parameters.
   */
  @NonNull
  public static ActivityCreateCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths reach ViewDataBinding with this layout id and return the binding created
    // for it.
    return ViewDataBinding.<ActivityCreateCertBinding>inflateInternal(inflater, R.layout.activity_create_cert, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityCreateCertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateCertBinding>inflateInternal(inflater, R.layout.activity_create_cert, null, false, component);
  }

  /**
   * For a view already inflated from activity_create_cert.
   */
  public static ActivityCreateCertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateCertBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateCertBinding)bind(component, view, R.layout.activity_create_cert);
  }
}
