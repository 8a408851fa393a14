/*
 * Holds typed, non-null references to the certificate screen's views from activity_cert: a
 * toolbar, a state view, a badge image, a renew container with its text, and seven text views for
 * certificate details. It also holds a bindable CertViewModel slot. The inflate overloads and bind
 * forward to ViewDataBinding with R.layout.activity_cert, and the shorter forms use
 * DataBindingUtil's default component. ActivityCertBindingImpl supplies every view from its slot
 * array through the protected constructor and implements setVm by storing the model in mVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.kennyc.view.MultiStateView;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.CertViewModel;

public abstract class ActivityCertBinding extends ViewDataBinding {
  /**
   * Badge image, assigned once in the constructor.
   */
  @NonNull
  public final AppCompatImageView ivBadge;

  /**
   * A LinearLayout, distinct from the tvRenew text view it is paired with in the layout ids.
   */
  @NonNull
  public final LinearLayout layoutRenew;

  /**
   * MultiStateView from the com.kennyc.view library, set from slot 2 by ActivityCertBindingImpl.
   */
  @NonNull
  public final MultiStateView stateViewContent;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * The seven certificate text views below are passed in alphabetical field order, which is the
   * order the constructor parameters use.
   */
  @NonNull
  public final AppCompatTextView tvCertAlgo;

  @NonNull
  public final AppCompatTextView tvCertIssuer;

  @NonNull
  public final AppCompatTextView tvCertPeople;

  @NonNull
  public final AppCompatTextView tvCertSn;

  @NonNull
  public final AppCompatTextView tvCertState;

  @NonNull
  public final AppCompatTextView tvCertValidity;

  @NonNull
  public final AppCompatTextView tvCertValidityLeft;

  @NonNull
  public final AppCompatTextView tvRenew;

  /**
   * Set only through the subclass's setVm; getVm returns null before that.
   */
  @Bindable
  protected CertViewModel mVm;

  /**
   * Parameters must be supplied in exactly this order. ActivityCertBindingImpl passes 0 for
   * _localFieldCount and the twelve views cast from its slots.
   */
  protected ActivityCertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBadge,
      LinearLayout layoutRenew,
      MultiStateView stateViewContent,
      MaterialToolbar toolBar,
      AppCompatTextView tvCertAlgo,
      AppCompatTextView tvCertIssuer,
      AppCompatTextView tvCertPeople,
      AppCompatTextView tvCertSn,
      AppCompatTextView tvCertState,
      AppCompatTextView tvCertValidity,
      AppCompatTextView tvCertValidityLeft,
      AppCompatTextView tvRenew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBadge = ivBadge;
    this.layoutRenew = layoutRenew;
    this.stateViewContent = stateViewContent;
    this.toolBar = toolBar;
    this.tvCertAlgo = tvCertAlgo;
    this.tvCertIssuer = tvCertIssuer;
    this.tvCertPeople = tvCertPeople;
    this.tvCertSn = tvCertSn;
    this.tvCertState = tvCertState;
    this.tvCertValidity = tvCertValidity;
    this.tvCertValidityLeft = tvCertValidityLeft;
    this.tvRenew = tvRenew;
  }

  public abstract void setVm(@Nullable CertViewModel vm);

  @Nullable
  public CertViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated tree is added to root or
   * only takes its layout parameters.
   */
  @NonNull
  public static ActivityCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless variant below, both keyed by
    // R.layout.activity_cert.
    return ViewDataBinding.<ActivityCertBinding>inflateInternal(inflater, R.layout.activity_cert, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view is detached and must be attached by the caller.
   */
  @NonNull
  public static ActivityCertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attaching false; this is the variant the single-argument overload
    // reaches.
    return ViewDataBinding.<ActivityCertBinding>inflateInternal(inflater, R.layout.activity_cert, null, false, component);
  }

  /**
   * For a view already inflated from activity_cert, for example one set by setContentView.
   */
  public static ActivityCertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCertBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (ActivityCertBinding)bind(component, view, R.layout.activity_cert);
  }
}
