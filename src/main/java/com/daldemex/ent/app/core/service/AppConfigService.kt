/*
 * Keeps each server's app configuration in a local key-value table and turns it back into typed
 * settings. syncAppConfig posts an empty JSON body to the server's getAppConfig endpoint and
 * stores every response field as a string under a "serverName|key" composite key. It then reads
 * the crypto settings back from the table and pushes each one into the native SDK. Each getter
 * reads a single record and parses it, using a default when no record exists. Until syncAppConfig
 * has run for a server, its getters return only defaults. The companion's authProtocolPrdCode is
 * shared across instances and is refreshed by each sync.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.AppConfigDao
import com.daldemex.ent.app.core.db.AppConfigRecord
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.model.AppConfigResp
import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.KeyMode
import com.daldemex.ent.app.core.model.NativeLibConfig
import com.daldemex.ent.app.core.model.RegisterMethod
import com.daldemex.ent.app.core.model.ServerConfig
import com.daldemex.ent.app.core.model.UserCertValidityConfig
import com.daldemex.ent.app.core.util.Jackson
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.AppNativeApi
import com.telmelin.ent.cnative.constant.CertAlgo
import java.util.Locale

/**
 * 配置服务
 */
class AppConfigService(context: Context, coreDbHelper: CoreDbHelper) : CoreService(context) {

    companion object {
        const val SERVICE_NAME = "app_config_service"
        /**
         * Shared by every instance and holds the value from the most recent sync of any server. It
         * is empty until the first sync completes.
         */
        var authProtocolPrdCode: String = "";
    }

    /**
     * Opened on the writable database once in init. Every read and write in this class goes
     * through this single DAO.
     */
    private val appConfigDao: AppConfigDao

    init {

        appConfigDao = AppConfigDao(coreDbHelper.writableDatabase)
    }

    /**
     * 同步app配置
     */
    internal fun syncAppConfig(serverName: String, url: String): Boolean {
        // The request carries no parameters, so the same configuration is fetched for any caller
        // of this server.
        val json = "{}"
        val bytes = post(url, "v2/szca/getAppConfig", json.toByteArray())
        // The raw response bytes are kept alongside the parsed object because the syncSignPass
        // check below searches the response text itself.
        val appConfig = this.parseServerResp(serverName, bytes, object : TypeReference<AppConfigResp>() {})

        // 服务器是否开启自动授权
        replaceAppConfig(serverName, AppConfigKey.SERVER_AUTO_AUTH_STATUS, appConfig.autoAuthInWhile.toString())

        // 注册认证方式
        replaceAppConfig(serverName, AppConfigKey.REGISTER_METHOD, appConfig.regAuthType)

        // 授权码发送方式
        replaceAppConfig(serverName, AppConfigKey.AUTH_CODE_RECEIVER, appConfig.authCodeSendType)

        // 密钥模式
        replaceAppConfig(serverName, AppConfigKey.KEY_MODE, appConfig.mode)


        // cert native config
        // 非对称算法
        replaceAppConfig(serverName, AppConfigKey.ASYM_ALGO, appConfig.caAsymAlgo)

        // 非对称算法key size
        replaceAppConfig(serverName, AppConfigKey.ASYM_KEY_SIZE, appConfig.caAsymKeySize.toString())

        // 对称算法
        replaceAppConfig(serverName, AppConfigKey.SYM_ALGO, appConfig.caSymAlgo)

        // 对称算法key size
        replaceAppConfig(serverName, AppConfigKey.SYM_KEY_SIZE, appConfig.caSymKeySize.toString())

        // hash算法
        replaceAppConfig(serverName, AppConfigKey.HASH_ALGO, appConfig.caHashAlgo)

        // 摘要次数
        replaceAppConfig(serverName, AppConfigKey.HASH_COUNT, appConfig.apiHashCount.toString())

        // 是否使用双证
        replaceAppConfig(serverName, AppConfigKey.USE_DOUBLE_CERT, appConfig.useDoubleCert.toString())

        // 证书续期冷却天数
        replaceAppConfig(serverName, AppConfigKey.RENEW_CERT_CD_DAYS, appConfig.certRenewDays.toString())

        // 证书主题模板
        replaceAppConfig(serverName, AppConfigKey.SUBJECT_TEMPLATE, appConfig.subjectTpl)

        // 是否启用证书续期新版本v2
        replaceAppConfig(serverName, AppConfigKey.CERT_RENEW_VERSION, appConfig.certRenewV.toString())

        // 是否授权他人
        replaceAppConfig(serverName, AppConfigKey.AUTHORIZE_OTHERS, appConfig.authorizeOthers.toString())

        // 授权他人时限选项
        replaceAppConfig(serverName, AppConfigKey.AUTH_TIME, appConfig.authOtherTimeOptions)

        // 开启端对端加密
        replaceAppConfig(serverName, AppConfigKey.ENCRYPTION_ENABLED, appConfig.encryptionEnabled.toString())

        // 是否开启证书分级
        replaceAppConfig(serverName, AppConfigKey.CERT_RANK_ENABLED, appConfig.certRankEnabled.toString())

        // 可选的证书等级
        replaceAppConfig(serverName, AppConfigKey.CERT_RANK_LEVEL, appConfig.certRankLevel)

        // 认证协议 证书应用场景
        replaceAppConfig(serverName, AppConfigKey.AUTH_PROTOCOL_PRDCODE, appConfig.authProtocolPrdCode)

        // 是否同步密码
        if (String(bytes).contains("syncSignPass")) {
            // Written only when the raw response text contains the field. If the server omits it,
            // the stored value from an earlier sync is kept instead of being reset to the model's
            // default.
            replaceAppConfig(serverName, AppConfigKey.SYNC_SIGN_PASS, appConfig.syncSignPass.toString())
        }

        // 更新原生库配置
        val nativeLibConfig = genNativeLibConfig(serverName)
        // Turns each NativeLibConfig property into one map entry. If the result is null, the
        // forEach is skipped and no native setting is pushed.
        val nativeLibConfigMap = Jackson.obj2Map(nativeLibConfig)
        nativeLibConfigMap?.forEach {
            // Values are lower-cased with Locale.ENGLISH so the device locale cannot change the
            // case mapping. For example, "SM3" always becomes "sm3", whatever the phone's
            // language.
            callNative { AppNativeApi.setSdkConfig(appContext, it.key, it.value.lowercase(Locale.ENGLISH)) }
        }

        // Read back from the table rather than from appConfig, so the companion value always
        // matches what was just stored.
        authProtocolPrdCode = authProtocolPrdCode(serverName);

        // Every path that completes returns true, so a caller cannot learn of failure from the
        // return value alone.
        return true
    }

    /**
     * 获取用户证书有效配置参数
     */
    internal fun getUserCertValidityConfig(serverName: String) : UserCertValidityConfig{
        // Each field is a separate database read, so the result reflects whatever the most recent
        // sync stored.
        val config = UserCertValidityConfig()
        config.certAlgo = getCertAlgo(serverName)
        config.hashAlgo = getAppConfig(serverName, AppConfigKey.HASH_ALGO)?.value ?: AppConfigDefaultValue.HASH_ALGO
        config.useDoubleCert = useDoubleCert(serverName)
        config.useSynergyCert = useSynergyCert(serverName)
        return config
    }

    /**
     * 创建配置
     */
    internal fun createNativeLib(): Boolean {
        // The callNative result is cast with as, so a non-Boolean or null result throws instead of
        // yielding false.
        return callNative { AppNativeApi.createSdkConfig(appContext) } as Boolean
    }

    /**
     * 验证licence
     */
    internal fun verifyLicense(license: String) : Boolean {
        return callNative { AppNativeApi.verifyLicense(appContext, license) } as Boolean
    }

    internal fun getServerConfig(serverName: String): ServerConfig {
        // Builds a snapshot from individual reads. getKeyMode is queried twice, once by
        // useSynergyCert and once by supportKeyCloudStorage.
        with(ServerConfig()) {
            registerMethod = getRegisterMethod(serverName)
            certAlgo = getCertAlgo(serverName)
            useDoubleCert = useDoubleCert(serverName)
            useSynergyCert = useSynergyCert(serverName)
            supportKeyCloudStorage = supportKeyCloudStorage(serverName)
            certRenewVersion = certRenewVersion(serverName)
            return this
        }
    }

    /**
     * 开启证书续期版本2
     */
    internal fun certRenewVersion(serverName: String) : Boolean{
        // String.toBoolean is true only for "true", ignoring case. A stored "1" or "yes" gives
        // false, and the default applies only when the record is absent. The same rule holds for
        // every Boolean getter below.
        return getAppConfig(serverName, AppConfigKey.CERT_RENEW_VERSION)?.value?.toBoolean() ?: AppConfigDefaultValue.CERT_RENEW_VERSION
    }

    internal fun getServerAuthAuthStatus(serverName: String): Boolean {
        return getAppConfig(serverName, AppConfigKey.SERVER_AUTO_AUTH_STATUS)?.value?.toBoolean() ?: AppConfigDefaultValue.SERVER_AUTO_AUTH_STATUS
    }

    /**
     * 获取授权码接收方式
     */
    internal fun getAuthCodeReceiver(serverName: String): AuthCodeReceiver {
        val value = getAppConfig(serverName, AppConfigKey.AUTH_CODE_RECEIVER)?.value
        // Both a missing record and an empty stored string fall back to EMAIL.
        return if (!value.isNullOrEmpty()) AuthCodeReceiver.getAuthCodeReceiver(value) else AuthCodeReceiver.EMAIL
    }

    /**
     * 获取证书算法
     */
    internal fun getCertAlgo(serverName: String): CertAlgo {
        // Only a missing record falls back to RSA. An empty stored string is passed on to
        // CertAlgo.getCertAlgo unchanged.
        val value = getAppConfig(serverName, AppConfigKey.ASYM_ALGO)?.value ?: CertAlgo.RSA.algo
        return CertAlgo.getCertAlgo(value)
    }

    /**
     * 获取密钥模式
     */
    private fun getKeyMode(serverName: String): KeyMode {
        val value = getAppConfig(serverName, AppConfigKey.KEY_MODE)?.value
        return if (!value.isNullOrEmpty()) KeyMode.getKeyMode(value) else KeyMode.GENERAL

    }

    /**
     * 是否使用服务器端密钥
     */
    internal fun useSynergyCert(serverName: String): Boolean {
        // Any mode other than GENERAL counts as a server-side key, including SYNERGY_CLOUD. A
        // missing mode maps to GENERAL and so gives false.
        return getKeyMode(serverName).let { it != KeyMode.GENERAL }
    }

    /**
     * 支持云密钥存储
     */
    internal fun supportKeyCloudStorage(serverName: String): Boolean {
        // This is true only for SYNERGY_CLOUD, so it implies useSynergyCert is also true.
        return getKeyMode(serverName) == KeyMode.SYNERGY_CLOUD
    }

    /**
     * 获取注册模式
     */
    internal fun getRegisterMethod(serverName: String): RegisterMethod {
        val value = getAppConfig(serverName, AppConfigKey.REGISTER_METHOD)?.value
        return if (!value.isNullOrEmpty()) RegisterMethod.getRegisterMethod(value) else RegisterMethod.AUTH_CODE
    }

    /**
     * 是否使用双证
     */
    internal fun useDoubleCert(serverName: String): Boolean {
        return getAppConfig(serverName, AppConfigKey.USE_DOUBLE_CERT)?.value?.toBoolean() ?: AppConfigDefaultValue.USE_DOUBLE_CERT
    }

    /**
     * 获取重新申请证书冷却时间
     */
    internal fun getRenewCertCdDays(serverName: String): Int {
        // A stored "30" yields 30. Non-numeric text makes toInt throw NumberFormatException rather
        // than fall back to the default.
        return getAppConfig(serverName, AppConfigKey.RENEW_CERT_CD_DAYS)?.value?.toInt() ?: AppConfigDefaultValue.RENEW_CERT_CD_DAYS
    }

    /**
     * 生成原生库配置
     */
    private fun genNativeLibConfig(serverName: String): NativeLibConfig {
        val nativeLibConfig = NativeLibConfig()
        nativeLibConfig.let {
            // syncAppConfig writes the table before calling this, so these reads see the freshly
            // synced values. Each missing key takes its AppConfigDefaultValue.
            it.caHashAlgo = getAppConfig(serverName, AppConfigKey.HASH_ALGO)?.value ?: AppConfigDefaultValue.HASH_ALGO
            it.apiHashCount = getAppConfig(serverName, AppConfigKey.HASH_COUNT)?.value?.toInt() ?: AppConfigDefaultValue.HASH_COUNT

            it.caAsymAlgo = getAppConfig(serverName, AppConfigKey.ASYM_ALGO)?.value ?: AppConfigDefaultValue.ASYM_ALGO
            it.caAsymKeySize = getAppConfig(serverName, AppConfigKey.ASYM_KEY_SIZE)?.value?.toInt() ?: AppConfigDefaultValue.ASYM_KEY_SIZE
            it.caSymAlgo = getAppConfig(serverName, AppConfigKey.SYM_ALGO)?.value ?: AppConfigDefaultValue.SYM_ALGO
            it.caSymKeySize = getAppConfig(serverName, AppConfigKey.SYM_KEY_SIZE)?.value?.toInt() ?: AppConfigDefaultValue.SYM_KEY_SIZE
        }
        return nativeLibConfig
    }

    /**
     * 获取主题模板
     */
    internal fun getSubjectTemplate(serverName: String): String? {
        val tpl = getAppConfig(serverName, AppConfigKey.SUBJECT_TEMPLATE)?.value
        return if(!tpl.isNullOrEmpty()) {
            tpl
        } else {
            "/CN={{account}}-{{timestamp}}/L=Guangzhou/ST=Guangdong/O=www.vendor.example/C=CN/"
        }
    }

    private fun getConfigKey(serverName: String, key: String): String {
        // The server name and key are joined with "|", so server "prod" and key "k" are stored as
        // "prod|k". This keeps settings for different servers apart in one table.
        return "$serverName|$key"
    }

    /**
     * 替换配置
     */
    internal fun replaceAppConfig(serverName: String, key: String, value: String): Boolean {
        // Inserts the record, or overwrites an existing one with the same composite key. The DAO's
        // result is returned.
        return with(AppConfigRecord()) {
            this.key = getConfigKey(serverName, key)
            this.value = value
            appConfigDao.replace(this)
        }
    }


    /**
     * 获取app配置
     */
    internal fun getAppConfig(serverName: String, key: String): AppConfigRecord? {
        // Returns null when no record exists for this server and key. Callers treat that as "use
        // the default".
        return appConfigDao.findOne(getConfigKey(serverName, key))
    }


    /**
     * 是否同步密码
     */
    internal fun isSyncPwd(serverName: String): Boolean {
        // The fallback is a literal false rather than an AppConfigDefaultValue entry. Because sync
        // writes this key only when the response mentions it, the value may date from an earlier
        // sync.
        return getAppConfig(serverName, AppConfigKey.SYNC_SIGN_PASS)?.value?.toBoolean() ?: false
    }

    /**
     * 是否授权他人
     */
    internal fun authorizedOther(serverName: String): Boolean {
        return getAppConfig(serverName, AppConfigKey.AUTHORIZE_OTHERS)?.value?.toBoolean() ?: AppConfigDefaultValue.AUTHORIZE_OTHERS
    }

    /**
     * 授权他人时限选项配置
     */
    internal fun authTimeOp(serverName: String): String {
        // Gives an empty string when the record is missing, so callers never receive null.
        return getAppConfig(serverName, AppConfigKey.AUTH_TIME)?.value ?: ""
    }

    /**
     * 是否开启端对端加密
     */
    internal fun encryptionEnabled(serverName: String): Boolean {
        return getAppConfig(serverName, AppConfigKey.ENCRYPTION_ENABLED)?.value?.toBoolean() ?: AppConfigDefaultValue.ENCRYPTION_ENABLED

    }

    /**
     * 认证协议 证书应用场景
     */
    internal fun authProtocolPrdCode(serverName: String): String {
        // syncAppConfig also copies this into the companion field after each sync.
        return getAppConfig(serverName, AppConfigKey.AUTH_PROTOCOL_PRDCODE)?.value ?: ""
    }

    /**
     * 可选的证书等级
     */
    internal fun certRankLevel(serverName: String): String {
        return getAppConfig(serverName, AppConfigKey.CERT_RANK_LEVEL)?.value ?: ""
    }

    /**
     * 是否开启证书分级
     */
    internal fun certRankEnabled(serverName: String): Boolean {
        return getAppConfig(serverName, AppConfigKey.CERT_RANK_ENABLED)?.value?.toBoolean() ?: AppConfigDefaultValue.CERT_RANK_ENABLED
    }


}
