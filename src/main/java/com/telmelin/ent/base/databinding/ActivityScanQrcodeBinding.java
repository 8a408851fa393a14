/*
 * Holds typed references to the views of the activity_scan_qrcode layout: a ConstraintLayout root,
 * two AppCompatImageView children and a ZBarView. Both inflate methods build the view tree and
 * pass it to bind. bind finds each child by ID and throws if any child is missing, so a
 * constructed instance always has every field set.
 */
package com.telmelin.ent.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telmelin.ent.base.R;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mCloseIv;

  @NonNull
  public final AppCompatImageView mGalleryIv;

  @NonNull
  public final ZBarView mZbarView;

  private ActivityScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mCloseIv, @NonNull AppCompatImageView mGalleryIv,
      @NonNull ZBarView mZbarView) {
    this.rootView = rootView;
    this.mCloseIv = mCloseIv;
    this.mGalleryIv = mGalleryIv;
    this.mZbarView = mZbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets the parent supply layout parameters while
    // attachment still follows the caller's flag. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.mCloseIv;
      AppCompatImageView mCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (mCloseIv == null) {
        break missingId;
      }

      id = R.id.mGalleryIv;
      AppCompatImageView mGalleryIv = ViewBindings.findChildViewById(rootView, id);
      if (mGalleryIv == null) {
        break missingId;
      }

      id = R.id.mZbarView;
      ZBarView mZbarView = ViewBindings.findChildViewById(rootView, id);
      if (mZbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityScanQrcodeBinding((ConstraintLayout) rootView, mCloseIv, mGalleryIv,
          mZbarView);
    }
    // Reached only through a break, when id still holds the failed lookup's ID; it is turned into
    // a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
