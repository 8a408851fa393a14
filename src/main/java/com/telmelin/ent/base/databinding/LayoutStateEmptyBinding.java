/*
 * Wraps the layout_state_empty layout, whose root is itself an AppCompatImageView with no bound
 * children, so a binding is just that image view. Inflation goes through bind, which only
 * null-checks and casts.
 */
package com.telmelin.ent.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.telmelin.ent.base.R;

public final class LayoutStateEmptyBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private LayoutStateEmptyBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_state_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateEmptyBinding bind(@NonNull View rootView) {
    // The check still matters for Java callers, since the annotation does not stop a null
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutStateEmptyBinding((AppCompatImageView) rootView);
  }
}
