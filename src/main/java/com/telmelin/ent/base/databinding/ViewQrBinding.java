/*
 * Binds view_qr, a layout whose contents are inflated straight into a required parent, so the
 * binding's root is that parent rather than a view of its own.
 */
package com.telmelin.ent.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telmelin.ent.base.R;

public final class ViewQrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewQrBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQrBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so calling this twice on one parent adds the
    // contents twice.
    inflater.inflate(R.layout.view_qr, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewQrBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewQrBinding(rootView);
  }
}
