/*
 * Activity helpers for QR scanning: scanQrcode checks camera and album permissions, then either
 * opens QrScanCodeActivity for a result or shows a two-button dialog from scanQrcodeShowDialog,
 * whose click callbacks run as main-thread coroutines after the dialog closes. dealQRCode turns
 * the scanned text into a repository lookup chosen by its prefix and opens the matching auth
 * screen. selectListProtocolData filters protocol entries by a scenario keyword.
 */
package com.telmelin.ent.app.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
import com.telmelin.ent.app.config.PHOTO_REQUIRE_PERMISSIONS
import com.telmelin.ent.app.config.fileProviderAuthority
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.view.activity.AuthActivity
import com.telmelin.ent.app.view.activity.AuthMsgCheckActivity
import com.telmelin.ent.base.ext.gotoSettings
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.util.requirePermission
import com.telmelin.ent.base.util.showViewDialog
import com.telmelin.ent.base.view.BaseActivity
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

/**
 * 扫码
 *
 * @param reqCode 请求码
 */
suspend fun Activity.scanQrcode(reqCode: Int) {
    // 相机权限
    val hasCamera =
        requirePermission(*PHOTO_REQUIRE_PERMISSIONS.toTypedArray(), isShowSettingDialog = false)
    // Without camera permission the cancel-side button opens settings and the ok-side button falls
    // through to the album check; the early return below means the rest of the function runs only
    // when the camera is granted.
    if (!hasCamera) {
        scanQrcodeShowDialog(
            "无法使用相机",
            "由于未开启相机权限，暂无法扫描二维码。你可以去开启权限，或从相册选择二维码图片进行识别。",
            "去开启权限",
            "从相册选择",
            blockC = {
                gotoSettings(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())
            },
            blockOk = {
                // 相册权限
                val hasPhoto =
                    requirePermission(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray(), isShowSettingDialog = false)
                if (hasPhoto) {
                    // The scanner gets the file provider authority under the extra key
                    // "file_provider_authority", identical in both launch paths.
                    val intent =
                        Intent(this@scanQrcode, QrScanCodeActivity::class.java).apply {
                            putExtra("file_provider_authority", this@scanQrcode.fileProviderAuthority)
                        }
                    // The scan result comes back to this activity's onActivityResult tagged with
                    // reqCode, so callers must handle that code there.
                    startActivityForResult(intent, reqCode)
                } else {
                    scanQrcodeShowDialog(
                        "无法使用相册",
                        "由于未开启相册权限，暂无法选择照片。你可以前往系统设置允许访问相册。",
                        "暂不开启",
                        "去开启权限",
                        blockC = {
                            it.dismiss()
                        },
                        blockOk = {
                            gotoSettings(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())
                        }
                    )
                }
            }
        )

        return
    }

    // 相册权限
    val hasPhoto =
        requirePermission(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray(), isShowSettingDialog = false)
    // Even with the camera granted, album permission is also required before the scanner is
    // launched.
    if (hasPhoto) {
        val intent =
            Intent(this, QrScanCodeActivity::class.java).apply {
                putExtra("file_provider_authority", this@scanQrcode.fileProviderAuthority)
            }
        startActivityForResult(intent, reqCode)
    } else {
        scanQrcodeShowDialog(
            "无法使用相册",
            "由于未开启相册权限，暂无法选择照片。你可以前往系统设置允许访问相册。",
            "暂不开启",
            "去开启权限",
            blockC = {
                it.dismiss()
            },
            blockOk = {
                gotoSettings(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())
            }
        )
    }
}

fun Activity.scanQrcodeShowDialog(
    title: String,
    content: String,
    cancel: String,
    ok: String,
    blockC: suspend (Dialog) -> Unit = {},
    blockOk: suspend (Dialog) -> Unit = {}
): Dialog {
    // A fresh Main-dispatcher scope is made per dialog so the suspend callbacks, such as
    // requirePermission inside scanQrcode's blockOk, can run from plain click listeners.
    val coroutineCtx = CoroutineScope(Dispatchers.Main)
    val dialog =
        showViewDialog(R.layout.dialog_permission) {

        }

    // The dialog_permission layout must contain all four ids; a missing one yields null, which
    // fails on assignment to these non-null types.
    val tvTitle: AppCompatTextView = dialog.findViewById(R.id.tv_title)
    val tvContent: AppCompatTextView = dialog.findViewById(R.id.tv_content)
    val tvCancel: AppCompatTextView = dialog.findViewById(R.id.tv_cancel)
    val tvOk: AppCompatTextView = dialog.findViewById(R.id.tv_ok)

    tvTitle.text = title
    tvContent.text = content
    tvCancel.text = cancel
    tvOk.text = ok

    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_white_radius_16)

    tvCancel.setOnClickListener {
        coroutineCtx.launch {
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog, as scanQrcode's nested album prompt does, replaces this one rather than
            // stacking on it.
            dialog.dismiss()
            blockC(dialog)
        }
    }

    tvOk.setOnClickListener {
        coroutineCtx.launch {
            dialog.dismiss()
            blockOk(dialog)
        }
    }
    return dialog
}

/**
 * 处理扫码
 *
 * @param context 启动跳转
 * @param viewMode 用于在 IO 协程中执行请求
 * @param code 二维码数据
 */
fun BaseActivity.dealQRCode(context: Context, viewMode: BaseViewModel, code: String?) {

    // A null or empty scan ends with a decode-failure toast and no request.
    if (code.isNullOrEmpty()) {
        toastError(R.string.scan_qrcode_decode_fail)
        return
    }
    // The whole string, prefix included, goes to scanAuthOtherQrCode; any other text is treated as
    // an auth id for the current account.
    if (code.startsWith("authOther:")) {
        // inject returns a lazy holder, so the repository is only resolved when .value is read
        // inside the coroutine.
        val authOtherRepository = inject<AuthOtherRepository>(AuthOtherRepository::class.java)
        viewMode.launchOnIO {
            try {
                val authOtherInfo = authOtherRepository.value.scanAuthOtherQrCode(code)
                Loggy.d("xihongshi", "二维码信息验证 == : ${authOtherInfo}")
                AuthMsgCheckActivity.start(cxt = context, resp = authOtherInfo)
            } catch (e: CoreException) {
                // Only CoreException is caught and shown by its msg; any other exception escapes
                // this coroutine.
                toastError(e.msg)
            }
        }
    } else {
        val authRepository = inject<AuthRepository>(AuthRepository::class.java)
        val appRepository = inject<AppRepository>(AppRepository::class.java)
        viewMode.launchOnIO {
            try {
                val authInfo =
                    authRepository.value.getAuthInfoByAuthId(
                        appRepository.value.getAccount(),
                        code
                    )
                // The account is read again for the screen, separately from the one used in the
                // lookup.
                AuthActivity.start(
                    context = context,
                    account = appRepository.value.getAccount(),
                    authInfo = authInfo
                )
            } catch (e: CoreException) {
                toastError(e.msg)
            }
        }
    }
}

/**
 * 协议与场景选择列表筛选
 */
fun Activity.selectListProtocolData(
    protocolList: List<HtmlProtocolResp>,
    keyword: String,
): MutableList<HtmlProtocolResp> {
    // Matching is a case-sensitive substring test that keeps input order; for example keyword
    // "pay" keeps scenario "payment" but drops "Pay", and an empty keyword keeps every entry. The
    // input list is left unchanged.
    val resultList = mutableListOf<HtmlProtocolResp>()
    protocolList.forEach {
        if (it.scenario.contains(keyword)) {
            resultList.add(it)
        }
    }
    return resultList
}
