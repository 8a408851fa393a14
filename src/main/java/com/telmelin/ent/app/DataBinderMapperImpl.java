/*
 * Maps Android layout resource ids to data-binding classes for thirty layouts, as an androidx
 * DataBinderMapper. A layout resource id is first turned into a small local id (1 to 30) by
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then picks the matching binding class,
 * and the root view's tag must equal that layout's expected string, such as
 * layout/activity_auth_0, before the binding is built. getLayoutId runs the reverse path, from a
 * tag string back to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * variable names out of InnerBrLookup. All tables are static, filled once in static initializers
 * and only read afterwards.
 */
package com.telmelin.ent.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmelin.ent.app.databinding.ActivityAuthBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthCodeLoginBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthMsgCheckBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthSuccessBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthorizationRecordBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthorizedUserDetailBindingImpl;
import com.telmelin.ent.app.databinding.ActivityAuthorizedUserListBindingImpl;
import com.telmelin.ent.app.databinding.ActivityCertBindingImpl;
import com.telmelin.ent.app.databinding.ActivityCertSecondBindingImpl;
import com.telmelin.ent.app.databinding.ActivityCreateCertBindingImpl;
import com.telmelin.ent.app.databinding.ActivityIdentityAuthLoginBindingImpl;
import com.telmelin.ent.app.databinding.ActivityLockSetBindingImpl;
import com.telmelin.ent.app.databinding.ActivityMainBindingImpl;
import com.telmelin.ent.app.databinding.ActivityPdfBindingImpl;
import com.telmelin.ent.app.databinding.ActivitySealEditorBindingImpl;
import com.telmelin.ent.app.databinding.ActivitySealListBindingImpl;
import com.telmelin.ent.app.databinding.ActivityServerListBindingImpl;
import com.telmelin.ent.app.databinding.ActivityServerSettingBindingImpl;
import com.telmelin.ent.app.databinding.ActivityShowAuthQrCodeBindingImpl;
import com.telmelin.ent.app.databinding.ActivitySplashBindingImpl;
import com.telmelin.ent.app.databinding.ActivityWebBindingImpl;
import com.telmelin.ent.app.databinding.ActivityWebRevokeBindingImpl;
import com.telmelin.ent.app.databinding.FragmentConfirmIdentityInfoBindingImpl;
import com.telmelin.ent.app.databinding.FragmentEnsureSelfFaceAuthBindingImpl;
import com.telmelin.ent.app.databinding.FragmentFaceAuthBindingImpl;
import com.telmelin.ent.app.databinding.FragmentFaceLivenessAuthBindingImpl;
import com.telmelin.ent.app.databinding.FragmentHomeBindingImpl;
import com.telmelin.ent.app.databinding.FragmentIdentityInfoBindingImpl;
import com.telmelin.ent.app.databinding.FragmentMineBindingImpl;
import com.telmelin.ent.app.databinding.FragmentRecognizeIdCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every method reads only the static tables, so the result of a call
 * depends only on its arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 30 without gaps. Each must stay above 0, because getDataBinder treats
   * 0 as the not-found value of SparseIntArray.get. Each must also be distinct, or two switch
   * cases would clash and the class would not compile.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_ACTIVITYAUTHCODELOGIN = 2;

  private static final int LAYOUT_ACTIVITYAUTHMSGCHECK = 3;

  private static final int LAYOUT_ACTIVITYAUTHSUCCESS = 4;

  private static final int LAYOUT_ACTIVITYAUTHORIZATIONRECORD = 5;

  private static final int LAYOUT_ACTIVITYAUTHORIZEDUSERDETAIL = 6;

  private static final int LAYOUT_ACTIVITYAUTHORIZEDUSERLIST = 7;

  private static final int LAYOUT_ACTIVITYCERT = 8;

  private static final int LAYOUT_ACTIVITYCERTSECOND = 9;

  private static final int LAYOUT_ACTIVITYCREATECERT = 10;

  private static final int LAYOUT_ACTIVITYIDENTITYAUTHLOGIN = 11;

  private static final int LAYOUT_ACTIVITYLOCKSET = 12;

  private static final int LAYOUT_ACTIVITYMAIN = 13;

  private static final int LAYOUT_ACTIVITYPDF = 14;

  private static final int LAYOUT_ACTIVITYSEALEDITOR = 15;

  private static final int LAYOUT_ACTIVITYSEALLIST = 16;

  private static final int LAYOUT_ACTIVITYSERVERLIST = 17;

  private static final int LAYOUT_ACTIVITYSERVERSETTING = 18;

  private static final int LAYOUT_ACTIVITYSHOWAUTHQRCODE = 19;

  private static final int LAYOUT_ACTIVITYSPLASH = 20;

  private static final int LAYOUT_ACTIVITYWEB = 21;

  private static final int LAYOUT_ACTIVITYWEBREVOKE = 22;

  private static final int LAYOUT_FRAGMENTCONFIRMIDENTITYINFO = 23;

  private static final int LAYOUT_FRAGMENTENSURESELFFACEAUTH = 24;

  private static final int LAYOUT_FRAGMENTFACEAUTH = 25;

  private static final int LAYOUT_FRAGMENTFACELIVENESSAUTH = 26;

  private static final int LAYOUT_FRAGMENTHOME = 27;

  private static final int LAYOUT_FRAGMENTIDENTITYINFO = 28;

  private static final int LAYOUT_FRAGMENTMINE = 29;

  /**
   * This is the highest local id, and the count of 30 layouts matches the initial capacity given
   * to both INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_FRAGMENTRECOGNIZEIDCARD = 30;

  /**
   * Translates a layout resource id into a local id. It is declared before the static block below,
   * and static initializers run in textual order, so the array already exists when that block
   * fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // For example, R.layout.activity_auth maps to 1, so getDataBinder later takes the
    // LAYOUT_ACTIVITYAUTH case. Adding a layout needs a new constant, an entry here, a switch case
    // and an InnerLayoutIdLookup entry, and all four must agree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_code_login, LAYOUT_ACTIVITYAUTHCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_msg_check, LAYOUT_ACTIVITYAUTHMSGCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_success, LAYOUT_ACTIVITYAUTHSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authorization_record, LAYOUT_ACTIVITYAUTHORIZATIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authorized_user_detail, LAYOUT_ACTIVITYAUTHORIZEDUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authorized_user_list, LAYOUT_ACTIVITYAUTHORIZEDUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cert, LAYOUT_ACTIVITYCERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cert_second, LAYOUT_ACTIVITYCERTSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_cert, LAYOUT_ACTIVITYCREATECERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_identity_auth_login, LAYOUT_ACTIVITYIDENTITYAUTHLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lock_set, LAYOUT_ACTIVITYLOCKSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf, LAYOUT_ACTIVITYPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_seal_editor, LAYOUT_ACTIVITYSEALEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_seal_list, LAYOUT_ACTIVITYSEALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_server_list, LAYOUT_ACTIVITYSERVERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_server_setting, LAYOUT_ACTIVITYSERVERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_auth_qr_code, LAYOUT_ACTIVITYSHOWAUTHQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_revoke, LAYOUT_ACTIVITYWEBREVOKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm_identity_info, LAYOUT_FRAGMENTCONFIRMIDENTITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ensure_self_face_auth, LAYOUT_FRAGMENTENSURESELFFACEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_face_auth, LAYOUT_FRAGMENTFACEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_face_liveness_auth, LAYOUT_FRAGMENTFACELIVENESSAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_info, LAYOUT_FRAGMENTIDENTITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recognize_id_card, LAYOUT_FRAGMENTRECOGNIZEIDCARD);
  }

  /**
   * Builds the binding for a single root view. A layout id this mapper does not know returns null
   * rather than throwing. For a known layout, a missing tag throws RuntimeException and a tag that
   * does not match throws IllegalArgumentException, so a known layout never yields null here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and no constant uses 0, so a result of 0
    // marks a foreign layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id is known to belong to this mapper, so views of
      // other layouts are never inspected.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the one string for its layout before constructing
      // anything. Trace: layoutId R.layout.activity_main gives local id 13, case
      // LAYOUT_ACTIVITYMAIN, and only a tag equal to layout/activity_main_0 yields an
      // ActivityMainBindingImpl. A tag such as layout/activity_pdf_0 throws instead, naming
      // activity_main and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTH: {
          // equals is called on the string literal, so a tag of any other type simply compares
          // false and reaches the exception below instead of failing with a cast error.
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHCODELOGIN: {
          if ("layout/activity_auth_code_login_0".equals(tag)) {
            return new ActivityAuthCodeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHMSGCHECK: {
          if ("layout/activity_auth_msg_check_0".equals(tag)) {
            return new ActivityAuthMsgCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_msg_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHSUCCESS: {
          if ("layout/activity_auth_success_0".equals(tag)) {
            return new ActivityAuthSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORIZATIONRECORD: {
          if ("layout/activity_authorization_record_0".equals(tag)) {
            return new ActivityAuthorizationRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authorization_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORIZEDUSERDETAIL: {
          if ("layout/activity_authorized_user_detail_0".equals(tag)) {
            return new ActivityAuthorizedUserDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authorized_user_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORIZEDUSERLIST: {
          if ("layout/activity_authorized_user_list_0".equals(tag)) {
            return new ActivityAuthorizedUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authorized_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCERT: {
          if ("layout/activity_cert_0".equals(tag)) {
            return new ActivityCertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCERTSECOND: {
          if ("layout/activity_cert_second_0".equals(tag)) {
            return new ActivityCertSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cert_second is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATECERT: {
          if ("layout/activity_create_cert_0".equals(tag)) {
            return new ActivityCreateCertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_cert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDENTITYAUTHLOGIN: {
          if ("layout/activity_identity_auth_login_0".equals(tag)) {
            return new ActivityIdentityAuthLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_identity_auth_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCKSET: {
          if ("layout/activity_lock_set_0".equals(tag)) {
            return new ActivityLockSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lock_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDF: {
          if ("layout/activity_pdf_0".equals(tag)) {
            return new ActivityPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEALEDITOR: {
          if ("layout/activity_seal_editor_0".equals(tag)) {
            return new ActivitySealEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seal_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEALLIST: {
          if ("layout/activity_seal_list_0".equals(tag)) {
            return new ActivitySealListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seal_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVERLIST: {
          if ("layout/activity_server_list_0".equals(tag)) {
            return new ActivityServerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_server_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVERSETTING: {
          if ("layout/activity_server_setting_0".equals(tag)) {
            return new ActivityServerSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_server_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWAUTHQRCODE: {
          if ("layout/activity_show_auth_qr_code_0".equals(tag)) {
            return new ActivityShowAuthQrCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_auth_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBREVOKE: {
          if ("layout/activity_web_revoke_0".equals(tag)) {
            return new ActivityWebRevokeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_revoke is invalid. Received: " + tag);
        }
        // Fragment layouts follow the same rule as activity layouts; only the expected tag string
        // changes with the layout name.
        case  LAYOUT_FRAGMENTCONFIRMIDENTITYINFO: {
          if ("layout/fragment_confirm_identity_info_0".equals(tag)) {
            return new FragmentConfirmIdentityInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_identity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENSURESELFFACEAUTH: {
          if ("layout/fragment_ensure_self_face_auth_0".equals(tag)) {
            return new FragmentEnsureSelfFaceAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ensure_self_face_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFACEAUTH: {
          if ("layout/fragment_face_auth_0".equals(tag)) {
            return new FragmentFaceAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_face_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFACELIVENESSAUTH: {
          if ("layout/fragment_face_liveness_auth_0".equals(tag)) {
            return new FragmentFaceLivenessAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_face_liveness_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYINFO: {
          if ("layout/fragment_identity_info_0".equals(tag)) {
            return new FragmentIdentityInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        // Last case, local id 30. Together the cases cover every value 1 to 30 that
        // INTERNAL_LAYOUT_ID_LOOKUP can return.
        case  LAYOUT_FRAGMENTRECOGNIZEIDCARD: {
          if ("layout/fragment_recognize_id_card_0".equals(tag)) {
            return new FragmentRecognizeIdCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recognize_id_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, because each case for ids 1 to 30 either returns a
    // binding or throws.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. No layout here has a case for several
   * roots, so after the tag check this returns null for every input that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read, since that read would
    // otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A null tag on a known layout throws here just as it
      // does in the single-view method; any other tag falls through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag such as layout/activity_web_0 gives
   * R.layout.activity_web.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so callers see a single not-found
    // result.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing the Integer; without it an unknown tag would throw
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding-variable id in InnerBrLookup; for example, 7 gives
   * viewState. Ids outside 0 to 8 give null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Names the mapper from the androidx base-adapters package as the one dependency of this
    // mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding-variable ids to names. Being in a nested class, it is initialized only when
   * convertBrIdToString first reads sKeys, under the Java rules for class initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Ids 0 to 8 are dense, with _all first and the rest in alphabetical order; the SparseArray
      // capacity of 9 matches these nine entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "host");
      sKeys.put(2, "idCardNo");
      sKeys.put(3, "name");
      sKeys.put(4, "path");
      sKeys.put(5, "port");
      sKeys.put(6, "scheme");
      sKeys.put(7, "viewState");
      sKeys.put(8, "vm");
    }
  }

  /**
   * Table from tag strings to layout resource ids, read only by getLayoutId and likewise built on
   * first use. Its 30 keys must match the strings accepted by the switch in getDataBinder exactly,
   * or a tag accepted there would map to 0 here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each key joins layout/, the layout name and _0. Each value is the same R.layout id used as
      // a key in INTERNAL_LAYOUT_ID_LOOKUP, so a tag leads to a resource id and from there to a
      // local id.
      sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
      sKeys.put("layout/activity_auth_code_login_0", R.layout.activity_auth_code_login);
      sKeys.put("layout/activity_auth_msg_check_0", R.layout.activity_auth_msg_check);
      sKeys.put("layout/activity_auth_success_0", R.layout.activity_auth_success);
      sKeys.put("layout/activity_authorization_record_0", R.layout.activity_authorization_record);
      sKeys.put("layout/activity_authorized_user_detail_0", R.layout.activity_authorized_user_detail);
      sKeys.put("layout/activity_authorized_user_list_0", R.layout.activity_authorized_user_list);
      sKeys.put("layout/activity_cert_0", R.layout.activity_cert);
      sKeys.put("layout/activity_cert_second_0", R.layout.activity_cert_second);
      sKeys.put("layout/activity_create_cert_0", R.layout.activity_create_cert);
      sKeys.put("layout/activity_identity_auth_login_0", R.layout.activity_identity_auth_login);
      sKeys.put("layout/activity_lock_set_0", R.layout.activity_lock_set);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_pdf_0", R.layout.activity_pdf);
      sKeys.put("layout/activity_seal_editor_0", R.layout.activity_seal_editor);
      sKeys.put("layout/activity_seal_list_0", R.layout.activity_seal_list);
      sKeys.put("layout/activity_server_list_0", R.layout.activity_server_list);
      sKeys.put("layout/activity_server_setting_0", R.layout.activity_server_setting);
      sKeys.put("layout/activity_show_auth_qr_code_0", R.layout.activity_show_auth_qr_code);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_web_revoke_0", R.layout.activity_web_revoke);
      sKeys.put("layout/fragment_confirm_identity_info_0", R.layout.fragment_confirm_identity_info);
      sKeys.put("layout/fragment_ensure_self_face_auth_0", R.layout.fragment_ensure_self_face_auth);
      sKeys.put("layout/fragment_face_auth_0", R.layout.fragment_face_auth);
      sKeys.put("layout/fragment_face_liveness_auth_0", R.layout.fragment_face_liveness_auth);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_identity_info_0", R.layout.fragment_identity_info);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_recognize_id_card_0", R.layout.fragment_recognize_id_card);
    }
  }
}
