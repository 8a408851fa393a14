/*
 * Gives typed access to the activity_server_setting views and holds the ServerSettingViewModel
 * assigned to it. The views are a toolbar, name, host, port and path text fields, an HTTP/HTTPS
 * toggle group with its two buttons, two policy checkboxes in a container, a recycler view and a
 * commit button. Instances come from the static inflate methods, which inflate the layout, or from
 * bind, which wraps an existing view; each path calls the base ViewDataBinding helpers with this
 * layout id. The constructor stores the views it receives once, and the model is set through the
 * abstract setVm and read through getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.ServerSettingViewModel;

public abstract class ActivityServerSettingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCommit;

  @NonNull
  public final MaterialButton btnHttp;

  @NonNull
  public final MaterialButton btnHttps;

  @NonNull
  public final AppCompatCheckBox cbPolicyAgreement;

  @NonNull
  public final AppCompatCheckBox cbPolicyFace;

  @NonNull
  public final RecyclerView checkRecyclerId;

  @NonNull
  public final TextInputEditText etHost;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPath;

  @NonNull
  public final TextInputEditText etPort;

  @NonNull
  public final LinearLayout policyCheckBox;

  @NonNull
  public final MaterialButtonToggleGroup toggleScheme;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setVm assigns a model; getVm returns the stored reference without copying it.
   */
  @Bindable
  protected ServerSettingViewModel mVm;

  /**
   * Subclasses must keep this parameter order. Three MaterialButtons, two checkboxes and four text
   * fields share types, so swapped arguments would compile but point fields at the wrong views.
   */
  protected ActivityServerSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCommit, MaterialButton btnHttp, MaterialButton btnHttps,
      AppCompatCheckBox cbPolicyAgreement, AppCompatCheckBox cbPolicyFace,
      RecyclerView checkRecyclerId, TextInputEditText etHost, TextInputEditText etName,
      TextInputEditText etPath, TextInputEditText etPort, LinearLayout policyCheckBox,
      MaterialButtonToggleGroup toggleScheme, MaterialToolbar toolBar) {
    // The count passed here is how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.btnHttp = btnHttp;
    this.btnHttps = btnHttps;
    this.cbPolicyAgreement = cbPolicyAgreement;
    this.cbPolicyFace = cbPolicyFace;
    this.checkRecyclerId = checkRecyclerId;
    this.etHost = etHost;
    this.etName = etName;
    this.etPath = etPath;
    this.etPort = etPort;
    this.policyCheckBox = policyCheckBox;
    this.toggleScheme = toggleScheme;
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable ServerSettingViewModel vm);

  @Nullable
  public ServerSettingViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityServerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_server_setting under root and attaches the result to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityServerSettingBinding>inflateInternal(inflater, R.layout.activity_server_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller is responsible for adding the returned
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityServerSettingBinding>inflateInternal(inflater, R.layout.activity_server_setting, null, false, component);
  }

  public static ActivityServerSettingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_server_setting rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServerSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the base method returning the binding built for this layout id.
    return (ActivityServerSettingBinding)bind(component, view, R.layout.activity_server_setting);
  }
}
