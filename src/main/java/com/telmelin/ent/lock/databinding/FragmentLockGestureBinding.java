/*
 * Binds fragment_lock_gesture, a ConstraintLayout containing a LockPointView and a title text
 * view. Inflation produces the root unattached, attaches it only when asked, and passes it to
 * bind. bind finds lock_point, then tv_title, and throws naming the first one absent.
 */
package com.telmelin.ent.lock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmelin.ent.lock.R;
import com.telmelin.ent.lock.gesture.LockPointView;

public final class FragmentLockGestureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup in bind casts to LockPointView, so a view with this id of another class throws
   * ClassCastException there.
   */
  @NonNull
  public final LockPointView lockPoint;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentLockGestureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockPointView lockPoint, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.lockPoint = lockPoint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated ConstraintLayout itself for bind; a non-null parent is needed
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lock_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockGestureBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id that was not found.
    int id;
    // If lock_point is absent, the block exits before tv_title is searched, and the message names
    // lock_point.
    missingId: {
      id = R.id.lock_point;
      LockPointView lockPoint = ViewBindings.findChildViewById(rootView, id);
      if (lockPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentLockGestureBinding((ConstraintLayout) rootView, lockPoint, tvTitle);
    }
    // The resource name replaces the raw integer id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
