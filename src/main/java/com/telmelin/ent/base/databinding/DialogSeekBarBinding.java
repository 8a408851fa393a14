/*
 * Holds typed references to the views of the dialog_seek_bar layout: a CardView root with two
 * AppCompatImageView children, an AppCompatSeekBar and an AppCompatTextView. The inflate methods
 * build the views and hand the root to bind. bind resolves all four children by ID and throws for
 * the first missing one, so callers can use every field without null checks.
 */
package com.telmelin.ent.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmelin.ent.base.R;

public final class DialogSeekBarBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a CardView rather than a plain layout.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivConfirm;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvValue;

  private DialogSeekBarBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivCancel,
      @NonNull AppCompatImageView ivConfirm, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.seekBar = seekBar;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the CardView keeps only the layout parameters
    // from its own XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only by the addView below, which needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeekBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order: cancel, confirm, seek bar, value. With several views absent,
      // the earliest one in this order is reported.
      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      AppCompatImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Casting to CardView throws ClassCastException if the layout root is another view type.
      return new DialogSeekBarBinding((CardView) rootView, ivCancel, ivConfirm, seekBar, tvValue);
    }
    // Reached only after a break, with id holding the ID of the failed lookup; getResourceName
    // turns it into text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
