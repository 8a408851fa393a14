/*
 * Holds the shared state behind the privacy-agreement checkbox and stores protocol data for each
 * server. showPrivacyView filters the protocol list, builds the joined sha256 string and the
 * forced-read URL, then turns the checkbox text into clickable protocol links and sets a click
 * handler. A click opens a web page or, in dialog mode, calls showPrivacyDialog. Once the page
 * sends a message, that dialog marks the forced protocol as read and checks the box. All state
 * lives on this singleton, so showPrivacyView must run before the dialog or URL fields are read,
 * and each call overwrites what an earlier screen set. The save, get and remove methods keep
 * ProtocolDataInfo as JSON in shared preferences, keyed by server name.
 */
package com.telmelin.ent.app.util

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.FragmentActivity
import com.daldemex.ent.app.core.ext.getSharedPres
import com.daldemex.ent.app.core.ext.put
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.service.AppConfigService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.ProtocolDataInfo
import com.telmelin.ent.app.ext.selectListProtocolData
import com.telmelin.ent.app.view.activity.WebActivity
import com.telmelin.ent.app.widget.WebDialogFragment
import com.telmelin.ent.app.widget.showWebDialog

object LoginUtil {


    /**
     * Key prefix; the stored key is this value, a pipe and the server name, e.g.
     * "protocolDataInfo|srv1". Changing it at runtime leaves entries saved under the old prefix
     * unreachable.
     */
    var PARAM_KEY_PROTOCOL_DATA = "protocolDataInfo"

    //隐私协议列表
    var protocolList: List<HtmlProtocolResp>? = null

    //点击的隐私协议
    var item: HtmlProtocolResp? = null

    //强制展示协议，点击时会弹窗
    var urlForcePriacy: String = ""

    //是否展示了强制协议
    var isShowDialogCheck = false

    //是否正在展示弹窗，用于防止重复展示弹窗
    var isShowDialogNow = false

    //authSha256
    var sha256: String = ""

    fun showPrivacyView(
        activity: FragmentActivity,
        protocolAllList: List<HtmlProtocolResp>,
        view: AppCompatCheckBox,
        keyWord: String,
        isShowDialog: Boolean,
        block: (Boolean) -> Unit = {}
    ) {
        //过滤掉不需要的协议
        protocolList = activity.selectListProtocolData(protocolAllList, keyWord)

        //把各协议的sha256用;拼接起来
        protocolList?.forEachIndexed { index, bean ->

            if (index == 0) {
                // The first hash restarts the string, dropping the value from a previous call;
                // hashes a, b, c give "a;b;c". An empty list leaves the old value in place.
                sha256 = bean.sha256
            } else {
                sha256 += ";${bean.sha256}"
            }

            //强制协议
            if (bean.scenario.contains("FORCE_READ")) {
                urlForcePriacy = getProtocolUrl(bean)
                item = bean
            }
        }
        //初始化协议查看状态
        isShowDialogCheck = false
        // Each protocol becomes a clickable span in the string resource; the callback's argument
        // is used as an index back into protocolList to build that protocol's URL.
        val spannableString = SpanUtil.getClickSpanListAll(
            activity,
            R.string.face_auth_privacy_policy,
            protocolList!!
        ) {
            val url = getProtocolUrl(protocolList!![it])
            //点击弹窗用户协议
            if (isShowDialog) {//添加点击弹窗功能
                // Reading any protocol through the dialog also counts as reading the forced one,
                // because the dialog callback sets isShowDialogCheck.
                showPrivacyDialog(activity, view, url, block)
            } else {
                //点击跳转用户协议
                WebActivity.start(view.context, url)
            }
        }

        view.apply {
            text = spannableString
            // Without LinkMovementMethod the clickable spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setOnClickListener { v: View ->
                if (isShowDialog) { //需要弹窗时
                    // Until the forced protocol has been read, a tap cannot leave the box checked:
                    // the box is unchecked and the forced-protocol dialog opens instead. Only the
                    // dialog callback checks it.
                    if (!isShowDialogCheck) {
                        isChecked = false
                        if (!isChecked) {
                            showPrivacyDialog(activity, view, urlForcePriacy, block)
                        }
                        return@setOnClickListener
                    }
                }
                //取消勾选后需重新查看强制协议
                if (!isChecked) {
                    isShowDialogCheck = false
                }

            }
        }
    }

    //展示协议弹窗
    fun showPrivacyDialog(
        activity: FragmentActivity,
        view: AppCompatCheckBox,
        url: String,
        block: (Boolean) -> Unit
    ) {
        //没有协议时不展示
        if (protocolList.isNullOrEmpty()) {
            return
        }

        // Keeps dialogs from stacking; the flag is cleared only in the callback below, when the
        // page posts a message.
        if (isShowDialogNow) {
            return
        }
        isShowDialogNow = true
        // The title is the forced protocol's name from item, whichever URL is shown.
        activity.supportFragmentManager.showWebDialog(url, item?.protocolName)
            .setCallback(object : WebDialogFragment.OnWebDialogCallback {
                override fun onH5MessageReceived(data: String) {
                    // A message from the page counts as agreement: it clears the guard, marks the
                    // forced protocol read, checks the box and passes true to block.
                    isShowDialogNow = false
                    isShowDialogCheck = true
                    view.isChecked = true
                    block(true)
                }
            })

    }

    //拼接隐私协议url
    fun getProtocolUrl(bean: HtmlProtocolResp): String {
        // The query carries the configured product code, the first scenario and the protocol name;
        // e.g. scenario "FORCE_READ,LOGIN" gives scenario=FORCE_READ.
        val prdCode = AppConfigService.authProtocolPrdCode
        val scenario = bean.scenario.split(",").get(0)
        //只需要截取第一个场景
        val protocolName = bean.protocolName
        val url =
            "https://policy.example?prdCode=${prdCode}&scenario=${scenario}&showOnlyProtocolName=$protocolName"
        return url
    }

    fun getIdCardNameFileName(context: Context): String {
        // E.g. package "com.telmelin.ent.app" gives "id_card_name_com-szca-ent-app".
        return "id_card_name_" + context.getPackageName().replace(".", "-")
    }


    /**
     * 保存协议数据
     */
    fun saveProtocolData(
        context: Context,
        protocolDataInfo: ProtocolDataInfo,
        serverName: String
    ) {
        // Gson turns the whole object into JSON, which is written under the per-server key.
        context.getSharedPres().put(
            PARAM_KEY_PROTOCOL_DATA + "|" + serverName,
            Gson().toJson(protocolDataInfo),
            true
        )
    }


    /**
     * 获取协议数据
     */
    fun getProtocolData(context: Context, serverName: String): ProtocolDataInfo? {

        val preferences = context.getSharedPres()
        return try {
            val protocol = preferences
                .getString(PARAM_KEY_PROTOCOL_DATA + "|" + serverName, "")
            val objectType = object : TypeToken<ProtocolDataInfo>() {}.type
            val authStatus = Gson().fromJson<ProtocolDataInfo>(protocol, objectType)
            authStatus
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 删除协议数据
     */
    fun removeProtocolData(context: Context, serverName: String) {
        // apply() writes in the background: the removal shows in memory at once but may not be on
        // disk yet.
        context.getSharedPres().edit().remove(
            PARAM_KEY_PROTOCOL_DATA + "|" + serverName
        ).apply()
    }


}
