/*
 * Gives typed, final references to the views of the identity information form, among them a
 * toolbar, two text inputs, a check box and a button, and holds an IdentityAuthViewModel for
 * getVm. The face liveness binding holds the same model type, so one model instance can back both
 * screens. inflate builds the tree from fragment_identity_info and bind wraps an existing root;
 * the overloads without a component use the library's default component.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class FragmentIdentityInfoBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnGotoFaceAuth;

  @NonNull
  public final AppCompatCheckBox cbPolicyAgreement;

  @NonNull
  public final TextInputEditText etIdcard;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setVm stores a model.
   */
  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * The concrete binding passes 0 for _localFieldCount, as it observes no fields and its
   * onFieldChange always returns false.
   */
  protected FragmentIdentityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnGotoFaceAuth,
      AppCompatCheckBox cbPolicyAgreement,
      TextInputEditText etIdcard,
      TextInputEditText etName,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGotoFaceAuth = btnGotoFaceAuth;
    this.cbPolicyAgreement = cbPolicyAgreement;
    this.etIdcard = etIdcard;
    this.etName = etName;
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks which binding the library creates; with attachToRoot false the caller
    // must add the root to a parent.
    return ViewDataBinding.<FragmentIdentityInfoBinding>inflateInternal(inflater, R.layout.fragment_identity_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdentityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the call above, with no parent and no attaching.
    return ViewDataBinding.<FragmentIdentityInfoBinding>inflateInternal(inflater, R.layout.fragment_identity_info, null, false, component);
  }

  public static FragmentIdentityInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdentityInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of fragment_identity_info.
    return (FragmentIdentityInfoBinding)bind(component, view, R.layout.fragment_identity_info);
  }
}
