/*
 * Declares the base binding for the face-auth consent layout. It exposes typed handles for two
 * policy checkboxes, agree and disagree texts and a title, plus a slot for an identity auth view
 * model. The inflate overloads without a component resolve the default binding component and
 * forward. Those with a component hand the fragment_ensure_self_face_auth resource to
 * ViewDataBinding.inflateInternal. The bind overloads pass the same resource to the parent's bind
 * and cast. The views are fixed at construction. The model is stored by a subclass's setVm and
 * returned by getVm, which gives null until then.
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

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class FragmentEnsureSelfFaceAuthBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbPolicyAgreement;

  @NonNull
  public final AppCompatCheckBox cbPolicyFace;

  @NonNull
  public final AppCompatTextView tvAgree;

  @NonNull
  public final AppCompatTextView tvDisagree;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected IdentityAuthViewModel mVm;

  /**
   * The subclass passes views it has already found. The parent records the component, root and
   * observed-field count.
   */
  protected FragmentEnsureSelfFaceAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbPolicyAgreement,
      AppCompatCheckBox cbPolicyFace,
      AppCompatTextView tvAgree,
      AppCompatTextView tvDisagree,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPolicyAgreement = cbPolicyAgreement;
    this.cbPolicyFace = cbPolicyFace;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvTitle = tvTitle;
  }

  /**
   * Each concrete binding chooses whether storing a model schedules a rebind.
   */
  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentEnsureSelfFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the caller's parent and attach flag with the default component added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnsureSelfFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnsureSelfFaceAuthBinding>inflateInternal(inflater, R.layout.fragment_ensure_self_face_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnsureSelfFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnsureSelfFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag return a tree not attached to any view.
    return ViewDataBinding.<FragmentEnsureSelfFaceAuthBinding>inflateInternal(inflater, R.layout.fragment_ensure_self_face_auth, null, false, component);
  }

  public static FragmentEnsureSelfFaceAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnsureSelfFaceAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the parent returning the binding for fragment_ensure_self_face_auth.
    return (FragmentEnsureSelfFaceAuthBinding)bind(component, view, R.layout.fragment_ensure_self_face_auth);
  }
}
