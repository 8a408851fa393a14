/*
 * Exposes the views of the lock-setting layout as public final fields: a toolbar, four radio
 * buttons and a plain View named lineFingerPrint. It also keeps a bindable LockViewModel. Every
 * static inflate and bind method ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_lock_set, and that call builds the concrete subclass. The non-deprecated
 * overloads supply DataBindingUtil's default component. The constructor sets the view fields once,
 * and they are never reassigned.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.LockViewModel;

public abstract class ActivityLockSetBinding extends ViewDataBinding {
  @NonNull
  public final View lineFingerPrint;

  @NonNull
  public final RadioButton rbFingerprint;

  @NonNull
  public final RadioButton rbGesture;

  @NonNull
  public final RadioButton rbNone;

  @NonNull
  public final RadioButton rbPwd;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Protected so that the concrete subclass can store it in setVm; getVm reads it back, and it is
   * null until a view model is set.
   */
  @Bindable
  protected LockViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observed slots the subclass uses; the view
   * arguments come from the subclass's mapped binding array.
   */
  protected ActivityLockSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineFingerPrint,
      RadioButton rbFingerprint,
      RadioButton rbGesture,
      RadioButton rbNone,
      RadioButton rbPwd,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineFingerPrint = lineFingerPrint;
    this.rbFingerprint = rbFingerprint;
    this.rbGesture = rbGesture;
    this.rbNone = rbNone;
    this.rbPwd = rbPwd;
    this.toolBar = toolBar;
  }

  /**
   * The concrete subclass implements this and decides whether storing the view model also triggers
   * a rebind.
   */
  public abstract void setVm(@Nullable LockViewModel vm);

  @Nullable
  public LockViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the app-wide default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, the parent is used only to work out layout params and
    // the new view is not added to it.
    return ViewDataBinding.<ActivityLockSetBinding>inflateInternal(inflater, R.layout.activity_lock_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<ActivityLockSetBinding>inflateInternal(inflater, R.layout.activity_lock_set, null, false, component);
  }

  public static ActivityLockSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLockSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view being the root of an inflated activity_lock_set layout.
    return (ActivityLockSetBinding)bind(component, view, R.layout.activity_lock_set);
  }
}
