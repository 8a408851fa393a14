/*
 * Declares the typed handle to the views of the fragment_mine layout, plus one view-model slot,
 * and offers the static ways to obtain it. The inflate overloads build a new hierarchy from
 * R.layout.fragment_mine through ViewDataBinding.inflateInternal, and the bind overloads wrap a
 * hierarchy that is already inflated. The non-deprecated overloads only forward to the deprecated
 * ones, passing DataBindingUtil.getDefaultComponent(). Subclasses hand every view to the protected
 * constructor once, so the public view fields never change afterwards. The view model is written
 * by setVm, which subclasses implement, and read back with getVm.
 */
package com.telmelin.ent.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelin.ent.app.R;
import com.telmelin.ent.app.viewmodel.MineViewModel;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final View dividerAppLock;

  @NonNull
  public final View dividerAutoAuth;

  @NonNull
  public final View dividerBgRunning;

  @NonNull
  public final View dividerClearCache;

  @NonNull
  public final View dividerNotification;

  @NonNull
  public final View dividerOverlay;

  @NonNull
  public final View dividerPartyData;

  @NonNull
  public final View dividerPermission;

  @NonNull
  public final View dividerPersonal;

  @NonNull
  public final View dividerPrivacyPolicy;

  @NonNull
  public final View dividerSignatureAuth;

  @NonNull
  public final View dividerVersion;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final ConstraintLayout layoutAutoAuthConfig;

  @NonNull
  public final ConstraintLayout policyLay;

  @NonNull
  public final RecyclerView recyclerviewId;

  @NonNull
  public final View spanAuthSetting;

  @NonNull
  public final View spanSetting;

  @NonNull
  public final SwitchCompat switchAutoAuthStatus;

  @NonNull
  public final SwitchCompat switchBgRunningStatus;

  @NonNull
  public final SwitchCompat switchNotificationStatus;

  @NonNull
  public final SwitchCompat switchOverlayStatus;

  @NonNull
  public final AppCompatTextView tvAccount;

  @NonNull
  public final AppCompatTextView tvAppLockLabel;

  @NonNull
  public final AppCompatTextView tvAppLockValue;

  @NonNull
  public final AppCompatTextView tvAppRunningLabel;

  @NonNull
  public final AppCompatTextView tvAuthUser;

  @NonNull
  public final AppCompatTextView tvAutoAuthLabel;

  @NonNull
  public final AppCompatTextView tvAutoAuthValidPeriodLabel;

  @NonNull
  public final AppCompatTextView tvAutoAuthValidPeriodValue;

  @NonNull
  public final AppCompatTextView tvBgRunningLabel;

  @NonNull
  public final AppCompatTextView tvClearCacheLabel;

  @NonNull
  public final AppCompatTextView tvClearCacheValue;

  @NonNull
  public final AppCompatTextView tvLogoutLabel;

  @NonNull
  public final AppCompatTextView tvNotificationLabel;

  @NonNull
  public final AppCompatTextView tvOverlayLabel;

  @NonNull
  public final AppCompatTextView tvPermissionSpecification;

  @NonNull
  public final AppCompatTextView tvPersonalInfo;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvSubtitleAuthSetting;

  @NonNull
  public final AppCompatTextView tvSubtitleOther;

  @NonNull
  public final AppCompatTextView tvSubtitlePermission;

  @NonNull
  public final AppCompatTextView tvThirdPartyData;

  @NonNull
  public final AppCompatTextView tvVersionLabel;

  @NonNull
  public final AppCompatTextView tvVersionValue;

  /**
   * Holds the MineViewModel for this layout. It stays null until setVm stores one, and getVm
   * returns whatever was stored last.
   */
  @Bindable
  protected MineViewModel mVm;

  /**
   * Subclasses call this with views already found in the inflated hierarchy, in the order the
   * fields are declared. Many arguments share one type, such as the twelve View dividers, so two
   * swapped arguments still compile and silently point a field at the wrong view.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerAppLock, View dividerAutoAuth, View dividerBgRunning, View dividerClearCache,
      View dividerNotification, View dividerOverlay, View dividerPartyData, View dividerPermission,
      View dividerPersonal, View dividerPrivacyPolicy, View dividerSignatureAuth,
      View dividerVersion, AppCompatImageView ivQrCode, ConstraintLayout layoutAutoAuthConfig,
      ConstraintLayout policyLay, RecyclerView recyclerviewId, View spanAuthSetting,
      View spanSetting, SwitchCompat switchAutoAuthStatus, SwitchCompat switchBgRunningStatus,
      SwitchCompat switchNotificationStatus, SwitchCompat switchOverlayStatus,
      AppCompatTextView tvAccount, AppCompatTextView tvAppLockLabel,
      AppCompatTextView tvAppLockValue, AppCompatTextView tvAppRunningLabel,
      AppCompatTextView tvAuthUser, AppCompatTextView tvAutoAuthLabel,
      AppCompatTextView tvAutoAuthValidPeriodLabel, AppCompatTextView tvAutoAuthValidPeriodValue,
      AppCompatTextView tvBgRunningLabel, AppCompatTextView tvClearCacheLabel,
      AppCompatTextView tvClearCacheValue, AppCompatTextView tvLogoutLabel,
      AppCompatTextView tvNotificationLabel, AppCompatTextView tvOverlayLabel,
      AppCompatTextView tvPermissionSpecification, AppCompatTextView tvPersonalInfo,
      AppCompatTextView tvPrivacyPolicy, AppCompatTextView tvSubtitleAuthSetting,
      AppCompatTextView tvSubtitleOther, AppCompatTextView tvSubtitlePermission,
      AppCompatTextView tvThirdPartyData, AppCompatTextView tvVersionLabel,
      AppCompatTextView tvVersionValue) {
    // The base class receives the component, the root view and the count of observed local fields
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerAppLock = dividerAppLock;
    this.dividerAutoAuth = dividerAutoAuth;
    this.dividerBgRunning = dividerBgRunning;
    this.dividerClearCache = dividerClearCache;
    this.dividerNotification = dividerNotification;
    this.dividerOverlay = dividerOverlay;
    this.dividerPartyData = dividerPartyData;
    this.dividerPermission = dividerPermission;
    this.dividerPersonal = dividerPersonal;
    this.dividerPrivacyPolicy = dividerPrivacyPolicy;
    this.dividerSignatureAuth = dividerSignatureAuth;
    this.dividerVersion = dividerVersion;
    this.ivQrCode = ivQrCode;
    this.layoutAutoAuthConfig = layoutAutoAuthConfig;
    this.policyLay = policyLay;
    this.recyclerviewId = recyclerviewId;
    this.spanAuthSetting = spanAuthSetting;
    this.spanSetting = spanSetting;
    this.switchAutoAuthStatus = switchAutoAuthStatus;
    this.switchBgRunningStatus = switchBgRunningStatus;
    this.switchNotificationStatus = switchNotificationStatus;
    this.switchOverlayStatus = switchOverlayStatus;
    this.tvAccount = tvAccount;
    this.tvAppLockLabel = tvAppLockLabel;
    this.tvAppLockValue = tvAppLockValue;
    this.tvAppRunningLabel = tvAppRunningLabel;
    this.tvAuthUser = tvAuthUser;
    this.tvAutoAuthLabel = tvAutoAuthLabel;
    this.tvAutoAuthValidPeriodLabel = tvAutoAuthValidPeriodLabel;
    this.tvAutoAuthValidPeriodValue = tvAutoAuthValidPeriodValue;
    this.tvBgRunningLabel = tvBgRunningLabel;
    this.tvClearCacheLabel = tvClearCacheLabel;
    this.tvClearCacheValue = tvClearCacheValue;
    this.tvLogoutLabel = tvLogoutLabel;
    this.tvNotificationLabel = tvNotificationLabel;
    this.tvOverlayLabel = tvOverlayLabel;
    this.tvPermissionSpecification = tvPermissionSpecification;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSubtitleAuthSetting = tvSubtitleAuthSetting;
    this.tvSubtitleOther = tvSubtitleOther;
    this.tvSubtitlePermission = tvSubtitlePermission;
    this.tvThirdPartyData = tvThirdPartyData;
    this.tvVersionLabel = tvVersionLabel;
    this.tvVersionValue = tvVersionValue;
  }

  /**
   * Implementations decide what storing a model does, for example whether it schedules a rebind.
   */
  public abstract void setVm(@Nullable MineViewModel vm);

  /**
   * Returns the current mVm, which is null until a model has been stored.
   */
  @Nullable
  public MineViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates fragment_mine with the default component. When attachToRoot is true the new hierarchy
   * is also added to root, as with LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every three-argument inflate call ends here, with the fragment_mine layout id and an explicit
   * component that may be null.
   */
  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent layout params apply. It
   * forwards to the two-argument overload with the default component.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attachToRoot leave the returned binding's root view standing
    // alone.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_mine instead of inflating a new one, using the
   * default component.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding.bind for the fragment_mine layout id and casts the result to this type.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
