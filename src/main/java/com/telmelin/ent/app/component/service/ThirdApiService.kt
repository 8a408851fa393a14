/*
 * Exposes login authorisation, signing and signature verification to other apps through a
 * bound-service binder. Each call is answered with a response object that carries an error code
 * and a message. Every entry point except the two P7 verifications first runs checkAccount, and a
 * failure there is reported at once without touching the repositories. Login and both signing
 * paths then do their repository work in an IO coroutine and report through the caller's callback,
 * while the verifications run on the calling binder thread and return their response directly. A
 * CoreException from a repository becomes a response with that exception's code and message.
 */
package com.telmelin.ent.app.component.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.service.AuthHandleMethod
import com.daldemex.ent.app.third.SZCAThirdApi
import com.daldemex.ent.app.third.constant.ThirdErrorCode
import com.daldemex.ent.app.third.model.LoginCallback
import com.daldemex.ent.app.third.model.LoginResp
import com.daldemex.ent.app.third.model.SignCallback
import com.daldemex.ent.app.third.model.SignResp
import com.daldemex.ent.app.third.model.VerifyResp
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.repository.CertRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

class ThirdApiService : Service() {
    /**
     * Main-dispatcher scope owned by this service. Android calls onCreate before onBind hands out
     * the binder, so it is set before any binder method uses it. Every job launched on it runs on
     * Dispatchers.IO and is cancelled in onDestroy, so a callback still pending then may never be
     * invoked.
     */
    private lateinit var coroutineScope: CoroutineScope

    /**
     * 业务数据仓库
     */
    private val appRepository: AppRepository by inject(AppRepository::class.java)

    /**
     * 证书数据仓库
     */
    private val certRepository: CertRepository by inject(CertRepository::class.java)

    /**
     * 授权数据仓库
     */
    private val authRepository: AuthRepository by inject(AuthRepository::class.java)

    /**
     * 三方应用调用接口
     */
    private val binder4ThirdApi = object : SZCAThirdApi.Stub() {
        // Each stub method only forwards to the service's private method of the same name. The
        // login and signing methods return immediately and report later through their callback.
        override fun login(authId: String, account: String?, onLogin: LoginCallback) {
            this@ThirdApiService.login(authId, account, onLogin)
        }

        override fun signByP1(account: String?, src: ByteArray, onSigned: SignCallback) {
            this@ThirdApiService.signByP1(account, src, onSigned)
        }

        // Verification calls block the calling binder thread until the repository returns, because
        // the response is the return value.
        override fun verifyByP1(account: String?, src: ByteArray, signedBase64: String): VerifyResp {
            return this@ThirdApiService.verifyByP1(account, src, signedBase64)
        }

        override fun signByP7(account: String?, src: ByteArray, isAttach: Boolean, onSigned: SignCallback) {
            this@ThirdApiService.signByP7(account, src, isAttach, onSigned)
        }

        override fun verifyByP7Attach(signedBase64: String): VerifyResp {
            return this@ThirdApiService.verifyByP7Attach(signedBase64)
        }

        override fun verifyByP7Detach(src: ByteArray, signedBase64: String): VerifyResp {
            return this@ThirdApiService.verifyByP7Detach(src, signedBase64)
        }
    }

    override fun onCreate() {
        super.onCreate()
        coroutineScope = MainScope()
    }

    /**
     * The same binder instance is returned for every bind, and the intent's contents are not read.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder4ThirdApi
    }

    override fun onDestroy() {
        // Cancelling before super stops launched jobs from running on after the service is torn
        // down.
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * 处理登录逻辑
     */
    private fun login(authId: String, account: String?, onLogin: LoginCallback) {
        // The account check runs synchronously on the binder thread. A caller that is not logged
        // in or does not match therefore gets its callback before this method returns.
        try {
            checkAccount(account)
        } catch (error: CoreException) {
            onLogin.onResult(LoginResp(error.code, error.msg, authId, account))
            return
        }
        coroutineScope.launch(context = Dispatchers.IO) {
            // 当前登录账号
            val currentAccount = appRepository.getAccount()
            // The repository calls use the logged-in account read just above, not the account
            // argument, which may be null.
            try {
                // 授权信息查询
                val authInfo = authRepository.getAuthInfoByAuthId(
                    account = currentAccount,
                    authId = authId
                )
                // A record whose authId differs from the requested one is reported as
                // WRONG_AUTH_INFO_CONTENT.
                if (authId != authInfo.authId) {
                    throw CoreException(
                        code = ThirdErrorCode.WRONG_AUTH_INFO_CONTENT,
                        msg = "授权信息内容有误"
                    )
                }
                // 授权处理方式
                val authHandleMethod =
                    authRepository.getAuthHandleMethod(account = currentAccount, authInfo = authInfo)
                // Only a ThirdApp handle method may be approved here, and any other method gets
                // the same error code.
                if (authHandleMethod != AuthHandleMethod.ThirdApp) {
                    throw CoreException(
                        code = ThirdErrorCode.WRONG_AUTH_INFO_CONTENT,
                        msg = "授权信息内容有误"
                    )
                }
                // 执行授权逻辑
                val authResult = authRepository.auth(
                    account = currentAccount,
                    authInfo = authInfo,
                    authType = AuthType.OK
                )
                // errorCode 0 means the call completed. Whether authorisation went through is
                // carried separately in success, taken from authResult. The response echoes the
                // caller's account argument, so it is null when the caller passed null.
                onLogin.onResult(
                    LoginResp(
                        errorCode = 0,
                        errorMsg = "成功",
                        authId = authId,
                        account = account,
                        success = authResult
                    )
                )
            } catch (error: CoreException) {
                // Only CoreException is turned into a response here, and success is left to
                // LoginResp's default.
                onLogin.onResult(
                    LoginResp(
                        errorCode = error.code,
                        errorMsg = error.msg,
                        authId = authId,
                        account = account
                    )
                )
            }
        }
    }

    /**
     * 处理P1签名逻辑
     */
    private fun signByP1(account: String?, src: ByteArray, onSigned: SignCallback) {
        try {
            checkAccount(account)
        } catch (error: CoreException) {
            onSigned.onResult(SignResp(error.code, error.msg, null))
            return
        }
        // The result string is whatever p1Sign returns. It is null in the response whenever a
        // CoreException occurs.
        coroutineScope.launch(context = Dispatchers.IO) {
            // 当前登录账号
            val currentAccount = appRepository.getAccount()
            try {
                // 执行P1签名
                val signedBase64 = certRepository.p1Sign(
                    account = currentAccount,
                    src = src
                )
                onSigned.onResult(SignResp(0, "成功", signedBase64))
            } catch (error: CoreException) {
                onSigned.onResult(SignResp(error.code, error.msg, null))
            }
        }
    }

    /**
     * 处理P1验证签名逻辑
     */
    private fun verifyByP1(account: String?, src: ByteArray, signedBase64: String): VerifyResp {
        try {
            checkAccount(account)
        } catch (error: CoreException) {
            // A failure returns false along with the error code. A caller tells an invalid
            // signature (code 0, false) from a verification that could not run (non-zero code,
            // false) only by errorCode.
            return VerifyResp(error.code, error.msg, false)
        }
        // 当前登录账号
        val currentAccount = appRepository.getAccount()
        return try {
            // 执行验证签名
            val verifyResult = certRepository.verifyP1(
                account = currentAccount,
                src = src,
                signedB64 = signedBase64
            )
            VerifyResp(0, "成功", verifyResult)
        } catch (error: CoreException) {
            VerifyResp(error.code, error.msg, false)
        }
    }

    /**
     * 处理P7签名逻辑
     */
    private fun signByP7(account: String?, src: ByteArray, isAttach: Boolean, onSigned: SignCallback) {
        try {
            checkAccount(account)
        } catch (error: CoreException) {
            onSigned.onResult(SignResp(error.code, error.msg, null))
            return
        }
        // Same flow as signByP1, with isAttach passed through as the repository's attach flag.
        coroutineScope.launch(context = Dispatchers.IO) {
            // 当前登录账号
            val currentAccount = appRepository.getAccount()
            try {
                // 执行P7签名
                val signedBase64 = certRepository.p7Sign(
                    account = currentAccount,
                    src = src,
                    attach = isAttach
                )
                onSigned.onResult(SignResp(0, "成功", signedBase64))
            } catch (error: CoreException) {
                onSigned.onResult(SignResp(error.code, error.msg, null))
            }
        }
    }

    /**
     * 处理P7验证签名逻辑
     */
    private fun verifyByP7Attach(signedBase64: String): VerifyResp {
        // checkAccount is not called here, and the repository receives no account, so this
        // verification runs even when no account is logged in.
        return try {
            // 执行验证签名
            val verifyResult = certRepository.verifyP7Attach(signedB64 = signedBase64)
            VerifyResp(0, "成功", verifyResult)
        } catch (error: CoreException) {
            VerifyResp(error.code, error.msg, false)
        }
    }

    /**
     * 处理P7分离验证签名逻辑
     */
    private fun verifyByP7Detach(src: ByteArray, signedBase64: String): VerifyResp {
        // Like verifyByP7Attach, this skips checkAccount and passes no account to the repository.
        return try {
            // 执行验证签名
            val verifyResult = certRepository.verifyP7Detach(src, signedBase64)
            VerifyResp(0, "成功", verifyResult)
        } catch (error: CoreException) {
            VerifyResp(error.code, error.msg, false)
        }
    }

    /**
     * 检测账号是否符合调用条件
     */
    private fun checkAccount(account: String?): Boolean {
        // 当前登录账号
        val currentAccount = appRepository.getAccount(true)
        // This fails when no account is logged in, whatever account argument was given.
        if (currentAccount.isNullOrEmpty()) {
            throw CoreException(
                code = ThirdErrorCode.ACCOUNT_NOT_LOGGED_IN,
                msg = "账号没有登录"
            )
        }
        // A null or empty account argument accepts whichever account is logged in. Otherwise it
        // must match exactly. For example, when logged in as "u1", null passes, "u1" passes and
        // "u2" throws ACCOUNT_NOT_MATCH.
        if (!account.isNullOrEmpty() && currentAccount != account) {
            throw CoreException(
                code = ThirdErrorCode.ACCOUNT_NOT_MATCH,
                msg = "账号不匹配"
            )
        }
        // This never returns false. Every failure is signalled by a thrown CoreException, which
        // each caller catches.
        return true
    }
}
