/*
 * Gives activities and fragments one entry point to the lock screens. A caller registers a result
 * launcher, then needVerifyPwd or jump2VerifyActivity reads the stored lock type and password from
 * shared preferences. If a lock is stored, they launch LockVerifyActivity with a computed lock
 * status; if not, they return without launching. Success callbacks are kept in mSucAction, keyed
 * by caller and launcher, so needVerifyPwd can run them directly when no password exists. Callers
 * register through getActivityResultLauncher first and call destroy when they go away, since the
 * map holds the lambdas.
 */
package com.telmelin.ent.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daldemex.ent.app.core.ext.get
import com.daldemex.ent.app.core.ext.getSharedPres
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import com.telmelin.ent.lock.test.LockTestActivity
import java.io.IOException
import java.security.MessageDigest

/**
 * 对外提供的工具类：需要在种种场景中提供打开手势解锁界面、设置解锁界面、关闭手势解锁界面
 *
 * 每个界面的成功回调按界面和activityResultLauncher保存，没有密码时直接执行对应的sucAction。
 */
object LockProvider {

    internal var server_user_label: String = ""

    /**
     * The outer key is the caller's hashCode and the inner key comes from getLauncherKey. An entry
     * is read only by needVerifyPwd when no password is stored; otherwise the launcher callback
     * runs sucAction itself.
     */
    private val mSucAction = mutableMapOf<Int, MutableMap<Int, () -> Unit>>()

    fun setServerUserLabel(label: String) {
        server_user_label = label
    }

    /**
     * 检测是否支持生物识别解锁
     */
    fun supportBiometric(act: FragmentActivity): Boolean {
        return com.telmelin.ent.lock.biometric.supportBiometric(act)
    }

    /**
     * 获取当前密码类型：一般称为获取"密码框输入状态"
     */
    fun getLockType(cxt: Context): String {
        return cxt.getSharedPres(getLockSpFileName(cxt)).get(LockArgs.ARG_LOCK_TYPE_OLD, "")
    }

    /**
     * ㊗️成功，都默认会执行一步操作
     * 获取结果
     */
    fun <T> getActivityResultLauncher(actFrg: T, sucAction: () -> Unit, failAction: () -> Unit)
        : ActivityResultLauncher<Intent> {
        // Throws for any type other than ComponentActivity or Fragment. The Activity Result API
        // only allows registration before the caller reaches STARTED, so call this during
        // creation.
        checkActFrgIllegal(actFrg)

        // Any result code other than RESULT_OK, including a back press that cancels the screen,
        // runs failAction.
        val callback = ActivityResultCallback<ActivityResult> {
            if (Activity.RESULT_OK == it.resultCode) {
                sucAction()
            } else {
                failAction()
            }
        }
        val launcher = if (actFrg is Fragment) {
            actFrg.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
        } else { //前面已经判定，actFrg或者是ComponentActivity
            (actFrg as ComponentActivity).registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
        }
        // Keeps sucAction as well, so needVerifyPwd can run it without launching when no lock is
        // set.
        saveLauncher(actFrg, launcher, sucAction)
        return launcher
    }

    /**
     * 按actFrg和launcher保存成功回调
     */
    private fun <T> saveLauncher(
        actFrg: T,
        activityLauncher: ActivityResultLauncher<Intent>,
        sucAction: () -> Unit
    ) {
        checkActFrgIllegal(actFrg)

        // Registering several launchers on one caller adds entries to the same inner map instead
        // of replacing it.
        val key = actFrg.hashCode()
        val value = mSucAction[key] ?: mutableMapOf()
        value[getLauncherKey(key, activityLauncher)] = sucAction
        mSucAction[key] = value
    }

    // 由actFrg和launcher的hashCode组合出回调的key
    private fun getLauncherKey(actFrgHash: Int, activityLauncher: ActivityResultLauncher<Intent>?): Int {
        // Example: caller hash 123 and launcher hash 456 give the hashCode of "123_456", while a
        // null launcher gives the hashCode of "123_".
        return "${actFrgHash}_${activityLauncher?.hashCode() ?: ""}".hashCode()
    }

    /**
     * 已设置密码时跳转验证，否则直接执行成功回调
     */
    fun <T> needVerifyPwd(actFrg: T, activityLauncher: ActivityResultLauncher<Intent>, clearLockInfo: Boolean = false) {
        val cxt = checkActFrgIllegal(actFrg)

        val spf = cxt.getSharedPres(getLockSpFileName(cxt))
        val pwdType = spf.get(LockArgs.ARG_LOCK_TYPE_OLD, "")
        val pwd = spf.get(LockArgs.ARG_LOCK_PWD, "")

        // With nothing stored, no activity is launched and the saved success action runs instead.
        // Nothing happens if this launcher was not registered through getActivityResultLauncher.
        if (pwdType.isNullOrBlank() || pwd.isNullOrBlank()) {
            getSucAction(actFrg, activityLauncher)?.invoke()
            return
        }
        // clearLockInfo true leads to VERIFY_CLEAR; otherwise the empty type leads to
        // VERIFY_INPUT.
        jump2VerifyActivity(actFrg, if (clearLockInfo) {
            LockType.TYPE_CLEAR
        } else {
            ""
        }, activityLauncher)
    }

    private fun <T> getSucAction(actFrg: T, activityLauncher: ActivityResultLauncher<Intent>): (() -> Unit)? {
        checkActFrgIllegal(actFrg)

        val key = actFrg.hashCode()
        val value = mSucAction[key] ?: return null
        return value[getLauncherKey(key, activityLauncher)]
    }

    /**
     * 需要在销毁时删除元素
     */
    internal fun <T> destroy(actFrg: T) {
        // Drops every success action stored for this caller, across all its launchers.
        mSucAction.remove(actFrg.hashCode())
    }

    /**
     * 手势界面的入口；
     * 根据newLockType和已保存的密码信息确定lock_status，再打开验证界面。
     * 没有可验证的密码时，清除密码信息并直接返回。
     */
    fun <T> jump2VerifyActivity(actFrg: T, newLockType: String = "", activityLauncher: ActivityResultLauncher<Intent>) {
        val cxt = checkActFrgIllegal(actFrg)

        // Migrates the stored data first, so the reads below see the current file and the
        // converted password.
        LockUpdateUtils.checkUpdate(cxt)
        val spf = cxt.getSharedPres(getLockSpFileName(cxt))
        val lockTypeOld = spf.get(LockArgs.ARG_LOCK_TYPE_OLD, "")
        val lockPwd = spf.get(LockArgs.ARG_LOCK_PWD, "")
        val lockStatus: String
        if (newLockType.isNullOrBlank()) {
            if (lockPwd.isNullOrBlank() || lockTypeOld.isNullOrBlank()) { //之前没有启用成功过，一旦密码或者密码类型为空，就会默认没有密码
                saveLockInfo(cxt, "", "")
                // Returns before launching, so neither the launcher's sucAction nor its failAction
                // runs.
                return
            }
            //密码验证
            lockStatus = LockStatus.VERIFY_INPUT
        } else if (LockType.TYPE_CLEAR == newLockType) {
            // Clearing only needs a stored type; with none, the info is reset and nothing is
            // launched.
            if (lockTypeOld.isNullOrBlank()) {
                saveLockInfo(cxt, "", "")
                return
            }
            //密码验证
            lockStatus = LockStatus.VERIFY_CLEAR
        } else {
            // Any other newLockType sets or changes the lock. It is first-time entry when type and
            // password are not both stored, otherwise an old-password check followed by new entry.
            lockStatus = if (lockPwd.isNullOrBlank() || lockTypeOld.isNullOrBlank()) {
                LockStatus.INPUT_FIRST
            } else {
                //第一步验证旧密码，第二步重新设置密码
                LockStatus.VERIFY_UPDATE
            }
        }

        val intent = Intent(cxt, LockVerifyActivity::class.java).apply {
            putExtra(LockArgs.ARG_LOCK_TYPE_OLD, lockTypeOld)
            putExtra(LockArgs.ARG_LOCK_TYPE_NEW, newLockType)
            putExtra(LockArgs.ARG_LOCK_STATUS, lockStatus)
            putExtra(LockArgs.ARG_LOCK_PWD, lockPwd)
            // A Fragment's context may not be a ComponentActivity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (cxt !is ComponentActivity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Keeps the verify screen out of the recent-apps list.
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        activityLauncher.launch(intent)
    }

    /**
     * Returns the context used for reads and intents. A Fragment must be attached, because
     * requireContext throws otherwise.
     */
    private fun <T> checkActFrgIllegal(actFrg: T): Context {
        return if (actFrg is ComponentActivity) {
            actFrg
        } else if (actFrg is Fragment) {
            actFrg.requireContext()
        } else {
            throw Exception("传入的参数类型错误：actFrg参数只能接收ComponentActivity、Fragment对象")
        }
    }

    fun jump2TestActivity(context: Context) {
        LockTestActivity.start(context)
    }

    /**
     * 获取已保存密码的哈希
     *
     * 算法：sha256(密码 + 账号)
     */
    fun <T> getPswHash(actFrg: T, account: String): String {
        val cxt = checkActFrgIllegal(actFrg)

        val spf = cxt.getSharedPres(getLockSpFileName(cxt))
        val lockTypeOld = spf.get(LockArgs.ARG_LOCK_TYPE_OLD, "")
        val lockPwd = spf.get(LockArgs.ARG_LOCK_PWD, "")

        // Any lock type other than the number type, including no lock at all, yields the fixed
        // marker string instead of a hash.
        return if (LockType.TYPE_NUMBER != lockTypeOld) {
            //只支持number类型
            "cleanPwd"
        } else {
            // Uses the password value as stored, not as typed, followed by the account; for
            // example, stored "1509442" with account "a" digests "1509442a".
            val parcel = lockPwd + account
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(parcel.toByteArray())
            // The 32 SHA-256 bytes become 64 lowercase hex characters.
            digest.bytesToHex()
        }
    }

    @Throws(IOException::class)
    private fun ByteArray.bytesToHex(): String {
        // %02x formats a negative Byte as unsigned, so -1 becomes "ff" and 10 becomes "0a".
        return this.joinToString("") {
            "%02x".format(it)
        }
    }

    @JvmStatic
    fun getVersionCode(): Int = 2022010401
}
