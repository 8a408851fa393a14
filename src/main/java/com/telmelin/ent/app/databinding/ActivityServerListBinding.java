/*
 * Gives typed access to the toolbar, state view and list of the activity_server_list layout and
 * keeps the ServerListViewModel given to it. Instances come from the static inflate methods or
 * from bind. All of them call the base ViewDataBinding helpers with this layout id, and the
 * concrete subclass then fills the view fields through the constructor. setVm writes the model and
 * getVm reads it back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.ServerListViewModel;

public abstract class ActivityServerListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvServer;

  @NonNull
  public final MultiStateView stateViewServer;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setVm stores a model; getVm returns the stored reference unchanged.
   */
  @Bindable
  protected ServerListViewModel mVm;

  /**
   * Takes the list, the state view and the toolbar in that order; their distinct types make a
   * misordered call fail to compile.
   */
  protected ActivityServerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvServer, MultiStateView stateViewServer, MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvServer = rvServer;
    this.stateViewServer = stateViewServer;
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable ServerListViewModel vm);

  @Nullable
  public ServerListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component, null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityServerListBinding>inflateInternal(inflater, R.layout.activity_server_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root is neither given a parent nor attached, so the caller places it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityServerListBinding>inflateInternal(inflater, R.layout.activity_server_list, null, false, component);
  }

  /**
   * Wraps an existing activity_server_list view instead of inflating one.
   */
  public static ActivityServerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServerListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityServerListBinding)bind(component, view, R.layout.activity_server_list);
  }
}
