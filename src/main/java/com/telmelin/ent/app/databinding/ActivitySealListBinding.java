/*
 * Gives typed access to the toolbar, state view and list of the activity_seal_list layout and
 * holds the SealListViewModel assigned to it. The static inflate and bind methods all reach the
 * base ViewDataBinding helpers with this layout id. The concrete subclass then supplies the
 * located views to the constructor. The view model is written through the abstract setVm and read
 * through getVm.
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
import com.telmelin.ent.app.viewmodel.SealListViewModel;

public abstract class ActivitySealListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSeal;

  @NonNull
  public final MultiStateView stateViewSeal;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setVm stores a model; getVm hands back the stored reference as is.
   */
  @Bindable
  protected SealListViewModel mVm;

  /**
   * The subclass passes the list, the state view and the toolbar in this order; each has its own
   * type, so a mix-up fails to compile.
   */
  protected ActivitySealListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSeal, MultiStateView stateViewSeal, MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSeal = rvSeal;
    this.stateViewSeal = stateViewSeal;
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable SealListViewModel vm);

  @Nullable
  public SealListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivitySealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySealListBinding>inflateInternal(inflater, R.layout.activity_seal_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySealListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving the caller to place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySealListBinding>inflateInternal(inflater, R.layout.activity_seal_list, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_seal_list rather than inflating a new one.
   */
  public static ActivitySealListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySealListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySealListBinding)bind(component, view, R.layout.activity_seal_list);
  }
}
