/*
 * Gives typed, final references to the views of the home layout, among them a certificate list
 * inside a MultiStateView, and holds a HomeViewModel for getVm. Each view field is set once, in
 * the constructor, from the views the concrete binding finds. The inflate overloads build the tree
 * from fragment_home and bind wraps an existing one; the overloads without a component argument
 * pass the library's default component.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutOpSign;

  /**
   * Typed only as View, so it can be handed to code such as updateCertInfoView that finds its
   * child views by id.
   */
  @NonNull
  public final View layoutSingleCert;

  @NonNull
  public final RecyclerView rvCert;

  @NonNull
  public final MultiStateView stateViewCert;

  @NonNull
  public final AppCompatTextView tvServerName;

  /**
   * Null until setVm is called on the concrete binding.
   */
  @Bindable
  protected HomeViewModel mVm;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutOpSign,
      View layoutSingleCert,
      RecyclerView rvCert,
      MultiStateView stateViewCert,
      AppCompatTextView tvServerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutOpSign = layoutOpSign;
    this.layoutSingleCert = layoutSingleCert;
    this.rvCert = rvCert;
    this.stateViewCert = stateViewCert;
    this.tvServerName = tvServerName;
  }

  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the root to the given parent at once; false only uses the parent for
    // layout parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so no parent layout parameters are applied to the
    // root.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root inflated from fragment_home; the layout id tells the library
    // which binding to build.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
