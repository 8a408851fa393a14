/*
 * Binds activity_lock_test, a ConstraintLayout screen with an app bar and toolbar, three buttons,
 * five radio buttons, a radio group and a container, to public typed fields. Either inflate
 * overload produces the root unattached, optionally adds it to a parent, and hands it to bind.
 * bind looks up all twelve children in a fixed order and builds the binding only when every one is
 * present. The first absent id ends the search and is turned into a resource name for the thrown
 * message. The fields are final, so a binding always refers to the views it was bound with.
 */
package com.telmelin.ent.lock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.lock.R;

public final class ActivityLockTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialog;

  @NonNull
  public final Button btnFingerprint;

  @NonNull
  public final Button btnPwdSet;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final RadioButton rbClear;

  @NonNull
  public final RadioButton rbFingerPrint;

  @NonNull
  public final RadioButton rbGesture;

  @NonNull
  public final RadioButton rbNumber;

  @NonNull
  public final RadioButton rbVerify;

  @NonNull
  public final RadioGroup rgLock;

  @NonNull
  public final AppBarLayout tbLayout;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Takes every view already resolved by bind; being private, it can only be reached through bind,
   * so no binding exists with a missing view.
   */
  private ActivityLockTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDialog,
      @NonNull Button btnFingerprint, @NonNull Button btnPwdSet,
      @NonNull LinearLayoutCompat llContainer, @NonNull RadioButton rbClear,
      @NonNull RadioButton rbFingerPrint, @NonNull RadioButton rbGesture,
      @NonNull RadioButton rbNumber, @NonNull RadioButton rbVerify, @NonNull RadioGroup rgLock,
      @NonNull AppBarLayout tbLayout, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.btnDialog = btnDialog;
    this.btnFingerprint = btnFingerprint;
    this.btnPwdSet = btnPwdSet;
    this.llContainer = llContainer;
    this.rbClear = rbClear;
    this.rbFingerPrint = rbFingerPrint;
    this.rbGesture = rbGesture;
    this.rbNumber = rbNumber;
    this.rbVerify = rbVerify;
    this.rgLock = rgLock;
    this.tbLayout = tbLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the root's layout attributes then get no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the ConstraintLayout itself, which bind casts;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can wrap a view tree inflated elsewhere, provided it is a ConstraintLayout containing all
   * twelve ids.
   */
  @NonNull
  public static ActivityLockTestBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id that was not found.
    int id;
    // Lookups follow field order: if both rb_gesture and tool_bar were absent, id would last be
    // set to R.id.rb_gesture and only that is reported.
    missingId: {
      id = R.id.btnDialog;
      Button btnDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDialog == null) {
        break missingId;
      }

      id = R.id.btnFingerprint;
      Button btnFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (btnFingerprint == null) {
        break missingId;
      }

      id = R.id.btnPwdSet;
      Button btnPwdSet = ViewBindings.findChildViewById(rootView, id);
      if (btnPwdSet == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rb_clear;
      RadioButton rbClear = ViewBindings.findChildViewById(rootView, id);
      if (rbClear == null) {
        break missingId;
      }

      id = R.id.rb_fingerPrint;
      RadioButton rbFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (rbFingerPrint == null) {
        break missingId;
      }

      id = R.id.rb_gesture;
      RadioButton rbGesture = ViewBindings.findChildViewById(rootView, id);
      if (rbGesture == null) {
        break missingId;
      }

      id = R.id.rb_number;
      RadioButton rbNumber = ViewBindings.findChildViewById(rootView, id);
      if (rbNumber == null) {
        break missingId;
      }

      id = R.id.rb_verify;
      RadioButton rbVerify = ViewBindings.findChildViewById(rootView, id);
      if (rbVerify == null) {
        break missingId;
      }

      id = R.id.rg_lock;
      RadioGroup rgLock = ViewBindings.findChildViewById(rootView, id);
      if (rgLock == null) {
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

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityLockTestBinding((ConstraintLayout) rootView, btnDialog, btnFingerprint,
          btnPwdSet, llContainer, rbClear, rbFingerPrint, rbGesture, rbNumber, rbVerify, rgLock,
          tbLayout, toolBar);
    }
    // getResourceName gives a package:id/entry name, such as one ending in id/rb_gesture, so the
    // message names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
