/*
 * Holds the main screen's bottom navigation view and its FrameLayout container as public final
 * fields, along with a bindable MainViewModel. The static inflate and bind overloads all resolve
 * R.layout.activity_main through ViewDataBinding. The non-deprecated ones pass DataBindingUtil's
 * default component to their deprecated counterparts. The concrete subclass is what those calls
 * build and return.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * Null until the subclass's setVm stores a view model; getVm returns it as is.
   */
  @Bindable
  protected MainViewModel mVm;

  /**
   * The two views arrive already cast from the subclass's mapped array, and _localFieldCount gives
   * the number of observed slots.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav,
      FrameLayout mainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.mainContainer = mainContainer;
  }

  /**
   * The subclass decides whether setting the view model also schedules a rebind.
   */
  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form just adds the default component to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the inflated root is added to the parent; when it is false,
    // the parent only supplies layout params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller has to place getRoot() into a hierarchy.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only for a view that is the root of an activity_main layout, as the result is cast
    // to this type.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
