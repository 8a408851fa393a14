/*
 * Integer error codes grouped by area into numeric ranges: general, certificate, account, seal,
 * user configuration, mapping, SDK internal and third-party library. Most names have a same-named
 * message string in CoreErrorMsg, so adding a code usually means adding its message there too. The
 * values are plain Ints that fit the code field of CoreException.
 */
package com.daldemex.ent.app.core.model

object CoreErrorCode {
    /**
     * 通用错误：1000~1999
     * 成功、找不到数据
     */
    const val SUCCESS = 0
    /**
     * DATA_NOT_FOUND has no same-named message in CoreErrorMsg, so its text must come from
     * elsewhere.
     */
    const val DATA_NOT_FOUND = 1003

    /**
     * 证书错误：6740000~6749999
     * 找不到用户证书、错误的证书用法、错误的证书更新时机、无效的用户证书
     */
    const val USER_CERT_NOT_FOUND = 6740000
    /**
     * Codes within a range count up by one from the range start, here 6740000.
     */
    const val WRONG_CERT_USAGE = 6740001
    const val WRONG_TIMING_TO_RENEW_CERT = 6740002
    const val INVALID_USER_CERT = 6740003

    /**
     * 账号相关错误：6730000~6739999
     * 用户名不存在、密钥保险箱不支持、注册方式不支持
     */
    const val ACCOUNT_NOT_FOUND = 6730000
    const val KEY_CLOUD_STORAGE_NOT_SUPPORT = 6730001
    const val REGISTER_METHOD_NOT_SUPPORT = 6730002

    /**
     * 印章相关错误：6750000~6759999
     * 未找到印章、无法删除活跃印章、无法找到活跃印章、无效印章
     */
    const val SEAL_NOT_FOUND = 6750000
    const val NOT_ALLOWED_TO_DELETE_ACTIVATED_SEAL = 6750001
    const val ACTIVATED_SEAL_LACK = 6750002
    const val INVALID_SEAL = 6750003

    /**
     * 用户配置相关错误：6760000~6769999
     * 不支持自动授权，用户配置不存在
     */

    const val USER_CONFIG_NOT_FOUND = 6760000
    const val AUTO_AUTH_NOT_SUPPORT = 6760001

    /**
     * 映射关系关系错误：6770000~6779999
     */

    const val MAPPING_ID_ERROR = 6770001

    /**
     * SDK 内部错误：6710000~6719999
     * 未知错误、线程阻塞、任务执行时间过长、网络错误、http 响应码错误、数据读写失败、数据解析错误、参数错误、开始时间必须小于结束时间、时间字符串格式错误
     */
    const val UNKNOWN_ERROR = 6710000
    const val THREAD_INTERRUPTED = 6710001
    const val EXECUTION_TIMEOUT = 6710002
    const val EXECUTION_ERROR = 6710003
    const val NETWORK_ERROR = 6710004
    /**
     * Pairs with a CoreErrorMsg text that reads as a lead-in for an HTTP status number.
     */
    const val HTTP_RESP_ERROR = 6710005
    const val IO_ERROR = 6710006
    const val JSON_ERROR = 6710007
    const val PARAM_ERROR = 6710008
    const val START_TIME_MUST_BE_LESS_THAN_END_TIME = 6710009
    const val TIME_FORMAT_ERROR = 6710010

    /**
     * 第三方库错误：6720000~6720009
     * 非法的 license、缺少 app 权限、加载 so 库失败、操作不支持、server 服务器返回数据格式错误
     */
    const val LICENSE_INVALID = 6720000
    /**
     * Compare codes by value, not declaration order: OPERATE_NOT_SUPPORT is 6720003, while
     * SERVER_RESP_INVALID, declared after it, is 6720002.
     */
    const val APP_PERMISSION_LACK = 6720001
    const val OPERATE_NOT_SUPPORT = 6720003
    const val SERVER_RESP_INVALID = 6720002
    const val SDK_HAS_NOT_BEEN_INITIALIZED = 6720004
    const val CREATE_NATIVE_LIB_FAIL = 6720005
    const val NATIVE_PACK_ERROR = 6720006
    const val NATIVE_RESULT_ERROR = 6720007
    const val IMAGE_COMPRESS_ERROR = 6720008
}
