/*
 * Binds activity_lock_verify, a ConstraintLayout holding a fragment container and an app bar with
 * a toolbar. The inflate overloads create the root unattached, attach it only on request, and pass
 * it to bind. bind resolves the three children in order and throws, naming the first one it cannot
 * find.
 */
package com.telmelin.ent.lock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.lock.R;

public final class ActivityLockVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView lockContainer;

  @NonNull
  public final AppBarLayout tbLayout;

  @NonNull
  public final MaterialToolbar toolBar;

  private ActivityLockVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView lockContainer, @NonNull AppBarLayout tbLayout,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.lockContainer = lockContainer;
    this.tbLayout = tbLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated ConstraintLayout; a parent must be given when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lock_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockVerifyBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id that was not found.
    int id;
    // With lock_container found but tb_layout absent, the break leaves id at R.id.tb_layout and
    // tool_bar is never looked up.
    missingId: {
      id = R.id.lock_container;
      FragmentContainerView lockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockContainer == null) {
        break missingId;
      }

      id = R.id.tb_layout;
      AppBarLayout tbLayout = ViewBindings.findChildViewById(rootView, id);
      if (tbLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even if all three
      // children were found.
      return new ActivityLockVerifyBinding((ConstraintLayout) rootView, lockContainer, tbLayout,
          toolBar);
    }
    // Converts the integer id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
