/*
 * Holds the PDF screen's PDFView and its toolbar as public final fields, plus a bindable
 * PDFShowViewModel. The static inflate and bind overloads all pass R.layout.activity_pdf to
 * ViewDataBinding, which creates the concrete subclass. The non-deprecated forms supply
 * DataBindingUtil's default component.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.PDFShowViewModel;

public abstract class ActivityPdfBinding extends ViewDataBinding {
  @NonNull
  public final PDFView pdfImgId;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Written by the subclass in setVm and read by getVm; it stays null until a view model is set.
   */
  @Bindable
  protected PDFShowViewModel mVm;

  /**
   * pdfImgId and toolBar come already cast from the subclass's binding array and are stored once.
   */
  protected ActivityPdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PDFView pdfImgId,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfImgId = pdfImgId;
    this.toolBar = toolBar;
  }

  /**
   * Left to the subclass, which controls whether setting the view model triggers a rebind.
   */
  public abstract void setVm(@Nullable PDFShowViewModel vm);

  @Nullable
  public PDFShowViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null parent only supplies layout params for the inflated
    // root.
    return ViewDataBinding.<ActivityPdfBinding>inflateInternal(inflater, R.layout.activity_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed and nothing is attached, so the caller must add getRoot() to its
    // hierarchy.
    return ViewDataBinding.<ActivityPdfBinding>inflateInternal(inflater, R.layout.activity_pdf, null, false, component);
  }

  public static ActivityPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_pdf layout.
    return (ActivityPdfBinding)bind(component, view, R.layout.activity_pdf);
  }
}
