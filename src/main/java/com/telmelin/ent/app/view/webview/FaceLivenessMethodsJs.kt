/*
 * Bridges a web page's face-liveness flow to the hosting activity through two methods that the
 * page can call from JavaScript. requestMicrophonePermission first asks for the camera
 * permissions, then the audio ones, running on the main thread inside the activity's lifecycle
 * scope. When both are granted it reports back by calling window.onPermissionResult in the page.
 * goBack reads the page's JSON and either passes the session id to goBackSuccess or pops the
 * fragment back stack.
 */
package com.telmelin.ent.app.view.webview

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.RECORD_AUDIO_PERMISSIONS
import com.telmelin.ent.app.config.TAKE_VIDEO_PERMISSIONS
import com.telmelin.ent.base.util.confirmOrCancel
import com.telmelin.ent.base.util.requirePermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * 人脸识别 H5 js sdk
 */
class FaceLivenessMethodsJs(val activity: FragmentActivity, val webview: WebView) {
    companion object {
        /**
         * Inside the companion, this refers to the companion object, so TAG is the companion's
         * simple class name.
         */
        val TAG = this::class.java.simpleName
    }

    /**
     * 成功返回结束流程
     */
    var goBackSuccess: ((sessionId: String) -> Unit)? = null

    /**
     * 请求麦克风权限
     */
    @JavascriptInterface
    fun requestMicrophonePermission(params: String) {
        // 检查Activity是否仍然有效
        if (!isWebViewValid()) {
            Log.w(TAG, "WebView is not valid, skipping permission request")
            return
        }

        // JavascriptInterface calls arrive on a WebView background thread, so the dialogs and
        // evaluateJavascript are moved to the UI thread here.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val cameraGranted = activity.requirePermission(*TAKE_VIDEO_PERMISSIONS.toTypedArray())
            // 只有相机权限OK才会请求麦克风权限
            val granted = cameraGranted &&
                activity.requirePermission(*RECORD_AUDIO_PERMISSIONS.toTypedArray())
            // Only the granted case reaches the page, so the payload sent is always {"granted":
            // true}.
            if (granted) {
                val data = String.format(
                    "{\"granted\": %b}",
                    granted
                )
                // 将JSON字符串包装在调用参数中
                val script = String.format("javascript:window.onPermissionResult(%s)", data)
                webview.evaluateJavascript(script) { result: String ->
                    Log.i(TAG, "Js 返回结果：$result")
                }
            } else {
                val title = activity.getString(R.string.common_error)
                val resultMsg = activity.getString(R.string.face_auth_error_tip_setup)

                // On confirm the whole method runs again, including the validity check and the
                // camera step, so each confirm can prompt the user again.
                if (activity.confirmOrCancel(
                        title = title,
                        message = resultMsg
                    )
                ) {
                    requestMicrophonePermission(params)
                } else {
                    activity.supportFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * 检查WebView和Activity是否仍然有效
     */
    private fun isWebViewValid(): Boolean {
        return try {
            webview.isAttachedToWindow &&
                !activity.isFinishing &&
                !activity.isDestroyed
        } catch (e: Exception) {
            Log.e(TAG, "Error checking WebView validity", e)
            // Any exception during the check counts as invalid, so the request is skipped.
            false
        }
    }

    /**
     * 结束流程
     *
     * @param jsonParams
     * 		 "action": "goBack",        // 必须，返回动作标识
     * 		 "reason": "permissionDenied",  // 可选，返回原因（permissionDenied/userCancelled）
     * 		 "sessionId": "",     // 可选，若已获取则返回
     * 		 "uiStatus: ""，
     * 		 "passed": false,           // 可选，是否通过
     * 		 "from": "h5",              // 可选，来源（默认"h5"）
     * 		 "timestamp": 1715432890000 // 可选，时间戳
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun goBack(jsonParams: String) {
        // Malformed JSON throws JSONException out to the caller, as @Throws declares. Missing keys
        // fall back to the opt defaults, so an absent passed reads as false.
        val result = JSONObject(jsonParams)
        val action = result.optString("action")
        result.optString("reason")
        val sessionId = result.optString("sessionId")
        result.optString("uiStatus")
        val passed = result.optBoolean("passed")
        result.optString("from")
        result.optLong("timestamp")

        // For example, {"action":"goBack","passed":true,"sessionId":"abc"} calls goBackSuccess
        // with "abc", and nothing happens if no callback is set. Any other action, or passed
        // false, pops the back stack.
        if (action == "goBack" && passed) {
            goBackSuccess?.invoke(sessionId)
        } else {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
