/*
 * User-facing Chinese message strings, one per error situation, named to match the codes in
 * CoreErrorCode. A few are format templates with a %s slot, so they must go through String.format
 * or similar before they are shown; the rest are used as they are.
 */
package com.daldemex.ent.app.core.model

object CoreErrorMsg {
    /**
     * 通用错误信息：1000~1999
     * 成功、失败、未知错误
     */
    const val SUCCESS = "成功"
    /**
     * FAILURE has no same-named code in CoreErrorCode.
     */
    const val FAILURE = "失败"
    const val UNKNOWN_ERROR = "未知错误"

    /**
     * 证书错误：6740000~6749999
     * 找不到用户证书、错误的证书用法、错误的证书更新时机、无效的用户证书
     */
    const val USER_CERT_NOT_FOUND = "用户证书不存在"
    const val WRONG_CERT_USAGE = "错误的证书用途"
    /**
     * Template: %s takes a day count, e.g. formatting with 30 says renewal is allowed only within
     * 30 days before expiry.
     */
    const val WRONG_TIMING_TO_RENEW_CERT = "证书过期前%s天方可续期"
    const val INVALID_USER_CERT = "无效的用户证书"

    /**
     * 账号相关错误：6730000~6739999
     * 用户名不存在、密钥保险箱不支持、注册方式不支持
     */
    const val ACCOUNT_NOT_FOUND = "用户不存在"
    const val KEY_CLOUD_STORAGE_NOT_SUPPORT = "不支持密钥云托管"
    const val REGISTER_METHOD_NOT_SUPPORT = "不支持此注册方式"

    /**
     * 印章相关错误：6750000~6759999
     * 未找到印章、无法删除活跃印章、无法找到活跃印章、无效印章
     */
    const val SEAL_NOT_FOUND = "签名图不存在"
    const val NOT_ALLOWED_TO_DELETE_ACTIVATED_SEAL = "不允许删除活跃的签名图"
    const val ACTIVATED_SEAL_LACK = "此用户缺少活跃的印章"
    const val INVALID_SEAL = "无效签名图"

    /**
     * 用户配置相关错误：6760000~6769999
     * 不支持自动授权，用户配置不存在
     */

    const val USER_CONFIG_NOT_FOUND = "用户配置不存在"
    const val AUTO_AUTH_NOT_SUPPORT = "不支持自动授权"

    /**
     * 映射关系关系错误：6770000~6779999
     */

    const val MAPPING_ID_ERROR = "当前服务器中未查询到激活状态的账号数据"

    /**
     * SDK 内部错误：6710000~6719999
     * 未知错误、线程阻塞、任务执行时间过长、网络错误、http 响应码错误、数据读写失败、数据解析错误、参数错误、开始时间必须小于结束时间、时间字符串格式错误
     */
    const val THREAD_INTERRUPTED = "执行线程被中断"
    const val EXECUTION_TIMEOUT = "任务执行超时"
    const val EXECUTION_ERROR = "任务执行出错"
    const val NETWORK_ERROR = "网络错误"
    /**
     * Carries no number itself; the text reads "HTTP response code is", so the status number is
     * expected to follow it.
     */
    const val HTTP_RESP_ERROR = "HTTP响应码为"
    const val IO_ERROR = "读写出错"
    const val JSON_ERROR = "JSON解析失败"
    const val PARAM_ERROR = "参数有误"
    const val START_TIME_MUST_BE_LESS_THAN_END_TIME = "开始时间必须早于结束时间"
    const val TIME_FORMAT_ERROR = "时间格式有误"

    /**
     * 第三方库错误：6720000~6720009
     * 非法的 license、缺少 app 权限、加载 so 库失败、操作不支持、server 服务器返回数据格式错误
     */
    const val LICENSE_INVALID = "SDK许可证有误"
    const val APP_PERMISSION_LACK = "缺少必要的应用权限"
    const val OPERATE_NOT_SUPPORT = "不支持此操作"
    const val SERVER_RESP_INVALID = "无效的服务器响应"
    const val SDK_HAS_NOT_BEEN_INITIALIZED = "SDK组件没初始化"
    const val CREATE_NATIVE_LIB_FAIL = "创建算法库失败"
    /**
     * Both native templates take a single %s at the start, filled with a String naming what
     * failed.
     */
    const val NATIVE_PACK_ERROR = "%s打包数据出错"
    const val NATIVE_RESULT_ERROR = "%s生成结果失败"
    const val IMAGE_COMPRESS_ERROR = "图片压缩失败"
}
