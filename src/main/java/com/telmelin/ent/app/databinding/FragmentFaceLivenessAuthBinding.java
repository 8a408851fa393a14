/*
 * Gives typed access to the face liveness layout, whose one view with an id is a WebView, and
 * holds an IdentityAuthViewModel. The static inflate methods build the view tree from
 * fragment_face_liveness_auth, while bind wraps a tree that already exists; both return the
 * concrete binding the library creates for that layout id. Callers store the model with setVm and
 * read it back with getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel;

public abstract class FragmentFaceLivenessAuthBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  /**
   * Stays null until setVm stores a model, so getVm may return null.
   */
  @Bindable
  protected IdentityAuthViewModel mVm;

  protected FragmentFaceLivenessAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public abstract void setVm(@Nullable IdentityAuthViewModel vm);

  @Nullable
  public IdentityAuthViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentFaceLivenessAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceLivenessAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters, and the caller must add
    // the returned root itself.
    return ViewDataBinding.<FragmentFaceLivenessAuthBinding>inflateInternal(inflater, R.layout.fragment_face_liveness_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFaceLivenessAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceLivenessAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent layout parameters and is attached
    // nowhere.
    return ViewDataBinding.<FragmentFaceLivenessAuthBinding>inflateInternal(inflater, R.layout.fragment_face_liveness_auth, null, false, component);
  }

  public static FragmentFaceLivenessAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFaceLivenessAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root inflated from this layout; the result is cast to this type.
    return (FragmentFaceLivenessAuthBinding)bind(component, view, R.layout.fragment_face_liveness_auth);
  }
}
