/*
 * Binds fragment_lock_number, a ConstraintLayout containing a LockNumberView and a title text
 * view, to two typed fields. Both inflate overloads reach bind, which looks up lock_number and
 * then tv_title. It returns a binding only when both exist and otherwise throws with the first
 * missing id's name.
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
import com.telmelin.ent.lock.number.LockNumberView;

public final class FragmentLockNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The typed lookup casts to LockNumberView, so a differently typed view under this id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LockNumberView lockNumber;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentLockNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockNumberView lockNumber, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.lockNumber = lockNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lock_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockNumberBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id that was not found.
    int id;
    // Order matters only for the error: when both ids are absent, lock_number is the one reported.
    missingId: {
      id = R.id.lock_number;
      LockNumberView lockNumber = ViewBindings.findChildViewById(rootView, id);
      if (lockNumber == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout.
      return new FragmentLockNumberBinding((ConstraintLayout) rootView, lockNumber, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
