/*
 * Declares the base binding for the web revoke layout, which exposes no view fields and only a
 * slot for a revoke view model. The inflate overloads without a component fetch the default
 * binding component and forward. Those with a component hand the activity_web_revoke resource to
 * ViewDataBinding.inflateInternal. The bind overloads pass the same resource to the parent's bind
 * and cast the result. getVm returns whatever a subclass stored through setVm, or null before
 * that.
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

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.WebRevokeViewModel;

public abstract class ActivityWebRevokeBinding extends ViewDataBinding {
  @Bindable
  protected WebRevokeViewModel mVm;

  /**
   * No view parameters are taken, because the layout declares no views with ids that need typed
   * fields.
   */
  protected ActivityWebRevokeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable WebRevokeViewModel vm);

  @Nullable
  public WebRevokeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityWebRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the caller's parent and attach flag, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebRevokeBinding>inflateInternal(inflater, R.layout.activity_web_revoke, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebRevokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag return a detached tree.
    return ViewDataBinding.<ActivityWebRevokeBinding>inflateInternal(inflater, R.layout.activity_web_revoke, null, false, component);
  }

  public static ActivityWebRevokeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebRevokeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the parent returning the binding for the activity_web_revoke resource
    // passed here.
    return (ActivityWebRevokeBinding)bind(component, view, R.layout.activity_web_revoke);
  }
}
