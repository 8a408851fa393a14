/*
 * Holds typed, non-null references to the views of the activity_authorized_user_list layout: an
 * add button, back icon, list, state view, swipe-refresh container and history text. It also holds
 * a bindable AuthUserListViewModel slot. Every static inflate and bind overload ends in one of two
 * ViewDataBinding calls keyed by that layout id, and the shorter overloads supply the default
 * binding component. Storing the view model is left to the subclass;
 * ActivityAuthorizedUserListBindingImpl fills these view fields from its slot array and keeps the
 * model in mVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthUserListViewModel;

public abstract class ActivityAuthorizedUserListBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton authAddNew;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvSeal;

  @NonNull
  public final MultiStateView stateViewSeal;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvAuthHistory;

  /**
   * Written by the subclass's setVm and returned by getVm. It stays null until a view model is
   * set.
   */
  @Bindable
  protected AuthUserListViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActivityAuthorizedUserListBindingImpl passes 0. Each view argument is stored once and never
   * reassigned.
   */
  protected ActivityAuthorizedUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton authAddNew,
      AppCompatImageView ivBack,
      RecyclerView rvSeal,
      MultiStateView stateViewSeal,
      SwipeRefreshLayout swipeRefreshLayout,
      AppCompatTextView tvAuthHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authAddNew = authAddNew;
    this.ivBack = ivBack;
    this.rvSeal = rvSeal;
    this.stateViewSeal = stateViewSeal;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAuthHistory = tvAuthHistory;
  }

  public abstract void setVm(@Nullable AuthUserListViewModel vm);

  @Nullable
  public AuthUserListViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated views are added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityAuthorizedUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizedUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_authorized_user_list and returns the binding created for it, cast
    // to this type.
    return ViewDataBinding.<ActivityAuthorizedUserListBinding>inflateInternal(inflater, R.layout.activity_authorized_user_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static ActivityAuthorizedUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthorizedUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, matching the single-argument overload above.
    return ViewDataBinding.<ActivityAuthorizedUserListBinding>inflateInternal(inflater, R.layout.activity_authorized_user_list, null, false, component);
  }

  /**
   * Binds a view that is already inflated; it should be the root of activity_authorized_user_list,
   * since the lookup is keyed by that layout id.
   */
  public static ActivityAuthorizedUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthorizedUserListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAuthorizedUserListBinding)bind(component, view, R.layout.activity_authorized_user_list);
  }
}
