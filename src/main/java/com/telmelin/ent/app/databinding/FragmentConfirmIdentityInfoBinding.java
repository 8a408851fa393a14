/*
 * Declares the base binding for the identity confirmation fragment layout. It exposes typed
 * handles for a face-auth button, an ID-card recognition button, a policy checkbox, an account
 * text field and a toolbar, plus a slot for an identity auth view model. The inflate overloads
 * without a component resolve the default binding component and forward. Those with a component
 * pass the fragment_confirm_identity_info resource to ViewDataBinding.inflateInternal. The bind
 * overloads use the parent's bind with that resource and cast. The view fields are set once in the
 * constructor. The model field is filled by a subclass's setVm and returned by getVm, or null
 * until then.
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

public abstract class FragmentConfirmIdentityInfoBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnGotoFaceAuth;

  @NonNull
  public final MaterialButton btnRecognizeIdCard;

  @NonNull
  public final AppCompatCheckBox cbPolicyAgreement;

  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final MaterialToolbar toolBar;

  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * Receives views the subclass has already located. _localFieldCount tells the parent how many
   * observable objects the subclass will register.
   */
  protected FragmentConfirmIdentityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnGotoFaceAuth,
      MaterialButton btnRecognizeIdCard,
      AppCompatCheckBox cbPolicyAgreement,
      TextInputEditText etAccount,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGotoFaceAuth = btnGotoFaceAuth;
    this.btnRecognizeIdCard = btnRecognizeIdCard;
    this.cbPolicyAgreement = cbPolicyAgreement;
    this.etAccount = etAccount;
    this.toolBar = toolBar;
  }

  /**
   * The concrete binding decides how setting the model marks views for update.
   */
  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentConfirmIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConfirmIdentityInfoBinding>inflateInternal(inflater, R.layout.fragment_confirm_identity_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfirmIdentityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmIdentityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the result is not attached to any view.
    return ViewDataBinding.<FragmentConfirmIdentityInfoBinding>inflateInternal(inflater, R.layout.fragment_confirm_identity_info, null, false, component);
  }

  public static FragmentConfirmIdentityInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfirmIdentityInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the parent returning the binding for fragment_confirm_identity_info.
    return (FragmentConfirmIdentityInfoBinding)bind(component, view, R.layout.fragment_confirm_identity_info);
  }
}
