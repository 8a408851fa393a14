/*
 * Binding contract for the authorization-record screen: a back image, a swipe-refresh container, a
 * MultiStateView and a RecyclerView, plus a bindable view model. Inflation routes through
 * ViewDataBinding.inflateInternal with R.layout.activity_authorization_record. Binding an existing
 * root routes through ViewDataBinding.bind. The overloads that omit a component use
 * DataBindingUtil.getDefaultComponent(). A subclass passes the mapped views to the protected
 * constructor, which stores them in four final fields that callers read directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthorizationRecordViewModel;

public abstract class ActivityAuthorizationRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvAuthorizationRecord;

  @NonNull
  public final MultiStateView stateViewSeal;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Set by setVm and read by getVm. It is null by default.
   */
  @Bindable
  protected AuthorizationRecordViewModel mVm;

  /**
   * Stores each view once. The subclass casts the mapped slots before calling this constructor.
   */
  protected ActivityAuthorizationRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack,
      RecyclerView rvAuthorizationRecord,
      MultiStateView stateViewSeal,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvAuthorizationRecord = rvAuthorizationRecord;
    this.stateViewSeal = stateViewSeal;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * In ActivityAuthorizationRecordBindingImpl, this only assigns mVm and requests no rebind.
   */
  public abstract void setVm(@Nullable AuthorizationRecordViewModel vm);

  @Nullable
  public AuthorizationRecordViewModel getVm() {
    // Null until setVm is called.
    return mVm;
  }

  @NonNull
  public static ActivityAuthorizationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater.inflate rules.
    return ViewDataBinding.<ActivityAuthorizationRecordBinding>inflateInternal(inflater, R.layout.activity_authorization_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthorizationRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the root unattached, so the caller adds it.
    return ViewDataBinding.<ActivityAuthorizationRecordBinding>inflateInternal(inflater, R.layout.activity_authorization_record, null, false, component);
  }

  public static ActivityAuthorizationRecordBinding bind(@NonNull View view) {
    // Wraps an existing inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthorizationRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_authorization_record layout for the cast to hold.
    return (ActivityAuthorizationRecordBinding)bind(component, view, R.layout.activity_authorization_record);
  }
}
