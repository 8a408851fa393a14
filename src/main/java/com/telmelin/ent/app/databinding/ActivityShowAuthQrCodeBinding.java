/*
 * Exposes the auth QR-code screen's views as public final fields: an image view for the code, a
 * toolbar and a text view for the tip. It also keeps a bindable AuthShowQRCodeViewModel. Each
 * static factory resolves R.layout.activity_show_auth_qr_code through ViewDataBinding, which
 * builds the concrete subclass; the non-deprecated overloads first add DataBindingUtil's default
 * component. The view fields are set once in the constructor and never change.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.AuthShowQRCodeViewModel;

public abstract class ActivityShowAuthQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Protected so that the subclass's setVm can assign it; getVm returns it and it is null until
   * then.
   */
  @Bindable
  protected AuthShowQRCodeViewModel mVm;

  /**
   * The three views come already cast from the subclass's binding array; _localFieldCount sets how
   * many observed slots the base class tracks.
   */
  protected ActivityShowAuthQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivQrCode,
      MaterialToolbar toolBar,
      AppCompatTextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQrCode = ivQrCode;
    this.toolBar = toolBar;
    this.tvTip = tvTip;
  }

  /**
   * The subclass implements this and decides whether assigning the view model schedules a rebind.
   */
  public abstract void setVm(@Nullable AuthShowQRCodeViewModel vm);

  @Nullable
  public AuthShowQRCodeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityShowAuthQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowAuthQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent, if given, only shapes the root's layout params and does
    // not receive the view.
    return ViewDataBinding.<ActivityShowAuthQrCodeBinding>inflateInternal(inflater, R.layout.activity_show_auth_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowAuthQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowAuthQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller is responsible for adding getRoot() to a hierarchy.
    return ViewDataBinding.<ActivityShowAuthQrCodeBinding>inflateInternal(inflater, R.layout.activity_show_auth_qr_code, null, false, component);
  }

  public static ActivityShowAuthQrCodeBinding bind(@NonNull View view) {
    // Uses the default component; see the deprecated overload for the cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShowAuthQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_show_auth_qr_code layout.
    return (ActivityShowAuthQrCodeBinding)bind(component, view, R.layout.activity_show_auth_qr_code);
  }
}
