/*
 * Declares typed handles for the web layout's close icon, title text, revoke text and WebView,
 * plus a slot for a web view model, and the static ways to obtain an instance. Each inflate
 * overload without a component resolves the default binding component and forwards. The overloads
 * with a component pass the activity_web layout resource to ViewDataBinding.inflateInternal. The
 * bind overloads go through the parent's bind with the same resource and cast the result. The view
 * fields are fixed in the constructor. The model lives in a protected field that subclasses fill
 * through setVm and that getVm returns, which stays null until a model is given.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.WebViewModel;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvRevoke;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final WebView webView;

  @Bindable
  protected WebViewModel mVm;

  /**
   * Subclasses pass the views they have already found in the tree. The parent keeps the component,
   * the root and the count of observed fields.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose,
      AppCompatTextView tvRevoke,
      AppCompatTextView tvTitle,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvRevoke = tvRevoke;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  /**
   * Each concrete binding decides whether storing a model also schedules a rebind.
   */
  public abstract void setVm(@Nullable WebViewModel vm);

  @Nullable
  public WebViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and attach flag through unchanged, so attachToRoot false returns a tree
    // that is not yet added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree is returned without being attached
    // anywhere.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the parent returns a binding for activity_web, the layout named in the
    // call.
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
