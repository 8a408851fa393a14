/*
 * The binding base for the activity_auth layout. It holds typed references to the layout's eight
 * views, passed in by the concrete subclass's constructor, and the bound AuthViewModel in mVm. The
 * inflate overloads create the layout through ViewDataBinding.inflateInternal, and bind attaches
 * to a view that is already inflated. Overloads without a component use DataBindingUtil's default
 * component; those that take one are deprecated and pass it straight through.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthViewModel;

public abstract class ActivityAuthBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final AppCompatCheckBox cb;

  @NonNull
  public final RecyclerView rvAuthInfo;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final AppCompatTextView tvActionType;

  @NonNull
  public final AppCompatTextView tvAuthCode;

  @NonNull
  public final AppCompatTextView tvSystem;

  @Bindable
  protected AuthViewModel mVm;

  protected ActivityAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel,
      MaterialButton btnConfirm,
      AppCompatCheckBox cb,
      RecyclerView rvAuthInfo,
      MaterialToolbar toolBar,
      AppCompatTextView tvActionType,
      AppCompatTextView tvAuthCode,
      AppCompatTextView tvSystem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cb = cb;
    this.rvAuthInfo = rvAuthInfo;
    this.toolBar = toolBar;
    this.tvActionType = tvActionType;
    this.tvAuthCode = tvAuthCode;
    this.tvSystem = tvSystem;
  }

  /**
   * The concrete binding class supplies the body that stores the model.
   */
  public abstract void setVm(@Nullable AuthViewModel vm);

  @Nullable
  public AuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; with attachToRoot true, the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAuthBinding>inflateInternal(inflater, R.layout.activity_auth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout's root layout_ attributes have nothing to resolve against until
    // the view is attached.
    return ViewDataBinding.<ActivityAuthBinding>inflateInternal(inflater, R.layout.activity_auth, null, false, component);
  }

  public static ActivityAuthBinding bind(@NonNull View view) {
    // For a view already inflated from activity_auth, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by layout id; the cast assumes the view came from activity_auth.
    return (ActivityAuthBinding)bind(component, view, R.layout.activity_auth);
  }
}
