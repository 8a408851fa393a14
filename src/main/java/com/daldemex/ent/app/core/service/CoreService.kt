/*
 * Base class for core services: each instance registers itself in CoreServices while it is being
 * constructed. It gives subclasses helpers that run native calls on NativeExecutor and HTTP calls
 * on NetworkExecutor, then block on the returned CoreFuture. post returns the raw response body,
 * and parseServerResp turns it into a typed response: it maps server error codes to localized
 * messages and, when checkSig is present, has ServerNativeApi verify the raw bytes.
 * callNative4Pack and callNative4Result turn a null native result into a CoreException. The
 * @Synchronized helpers lock on the service instance, so those calls on one service run one at a
 * time.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.R
import com.daldemex.ent.app.core.executor.CoreFuture
import com.daldemex.ent.app.core.executor.NativeExecutor
import com.daldemex.ent.app.core.executor.NetworkExecutor
import com.daldemex.ent.app.core.http.CoreHttpClient
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.util.Jackson
import com.daldemex.ent.app.core.util.Loggy
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.ServerNativeApi
import java.util.concurrent.Callable

/**
 * 核心模块对外提供服务的抽象父类
 * <p>
 * 对外服务类都继承该类，并且实现各自的功能方法。
 *
 */
abstract class CoreService(context: Context) {

    /**
     * 应用程序上下文
     */
    protected val appContext = context.applicationContext


    /**
     * HTTP客户端
     */
    protected val coreHttpClient = CoreHttpClient()

    /**
     * 初始化时将自身注册到CoreServices中
     */
    init {
        // This runs in the base init, before the subclass constructor body has run. javaClass is
        // the runtime subclass, so the instance is stored under its concrete class even though its
        // own fields are not yet set.
        CoreServices.run {
            register()
        }
    }

    /**
     * The lock covers only the call to NativeExecutor.submitTask, not the later wait on the
     * future.
     */
    @Synchronized
    protected fun <T> submitNativeTask(task: Callable<T>): CoreFuture<T> {
        return NativeExecutor.submitTask<T>(task)
    }
    @Synchronized
    protected fun <T> submitNativeTask(task: () -> T): CoreFuture<T> {
        return NativeExecutor.submitTask<T>(task)
    }

    /**
     * Unlike the native variants, network submission takes no lock here; post adds its own.
     */
    protected fun <T> submitNetworkTask(task: () -> T): CoreFuture<T> {
        return NetworkExecutor.submitTask<T>(task)
    }
    protected fun <T> submitNetworkTask(task: Callable<T>): CoreFuture<T> {
        return NetworkExecutor.submitTask<T>(task)
    }

    /**
     * 解析服务器返回信息
     * 解析后，事项如下：
     * 1. 判断返回信息是否正常
     * 2. 处理是否有错误信息。如果有错误信息，则根据国际化的错误错误信息id进行处理。如果有，则显示具体的错误信息；如果没有，则按照默认的格式进行显示。
     * 3. 如果返回信息里有校验串，则调用native校验服务器响应是否有效。
     * <p>
     * 如果以上处理都通过，则解析成业务对象，并且对象是一个泛型类。
     * @param serverName 服务器名称。
     * @param data 待处理数据。
     * @param typeReference 解析类型。
     * @param account 用户帐号，缺省为空。
     */
    protected fun <T : BaseServerResp> parseServerResp(serverName: String,
                                                       data: ByteArray,
                                                       typeReference: TypeReference<T>,
                                                       account: String? = null): T {
        // Kotlin's String(ByteArray) decodes as UTF-8. The original bytes, not this string, are
        // what the native signature check receives later.
        val res = String(data)
        Loggy.d("http", "name == $serverName  resp == : $res")
        // A null result from string2Obj is reported as JSON_ERROR, not passed on.
        val serverResp = Jackson.string2Obj(res, typeReference) ?: throw CoreException(CoreErrorCode.JSON_ERROR, "JSON解析失败")
        if (serverResp.unsuccessful) {
            var errorMsg: String
            // 对错误消息进行处理
            val resId = appContext.resources.getIdentifier("server_error_msg_${serverResp.errorCode}", "string", appContext.packageName)
            // getIdentifier looks for a string resource named from the code; for an errorCode of 5
            // that is server_error_msg_5. A result of 0 means no such resource, and then the
            // generic server_error_msg template is filled with the code and the server's msg is
            // not used.
            errorMsg = if (resId != 0) {
                appContext.getString(resId) + serverResp.msg
            } else {
                String.format(appContext.getString(R.string.server_error_msg), serverResp.errorCode)
            }
            // The exception carries the server's own errorCode rather than a CoreErrorCode
            // constant.
            throw CoreException(serverResp.errorCode, errorMsg)
        } else {
            // Verification runs only for successful responses with a non-empty checkSig. It is
            // given the raw bytes, the account (which may be null) and serverName.
            if (serverResp.checkSig.isNotEmpty() && !ServerNativeApi.checkServerResp(appContext, data, account, serverName)) {
                // 抛出错误信息
                throw CoreException(CoreErrorCode.SERVER_RESP_INVALID, "无效的服务器响应")
            }
            return serverResp
        }
    }

    /**
     * 执行远程POST调用处理
     * @param url 服务器url
     * @param path 请求路径
     * @param request 请求数据
     * @param headers 请求头信息
     * @param params 请求参数信息
     * @return 返回值。失败以异常方式抛出
     */
    @Synchronized
    protected fun post(url: String, path: String,
                       request: ByteArray,
                       headers: Map<String, String> = emptyMap(),
                       params: Map<String, String> = emptyMap()): ByteArray {
        // get() blocks the caller while this instance's lock is held, so concurrent posts on one
        // service are serialized. Only the body is returned; how HTTP failures surface depends on
        // CoreHttpClient and the future.
        val submitNetworkTask = submitNetworkTask { coreHttpClient.post("${url}${path}", request, headers, params) }
        val resp = submitNetworkTask.get()
        return resp.body
    }

    /**
     * 通用的native请求处理，同时进行异步处理。
     */
    protected fun <T> callNative(task: () -> T) : T {
        // The task runs on the native executor, but get() makes the call synchronous for the
        // caller, and a null result is passed through unchanged.
        return submitNativeTask(task).get()
    }

    /**
     * 通用方法，调用native打包数据，同时出错的时候自动拼接exceptionMsg
     * @param msg 如果打包数据出错，异常信息
     * @param task 具体调用代码
     * @return 返回二进制数据
     */
    @Synchronized
    protected fun callNative4Pack(msg: String, task: () -> ByteArray?) : ByteArray {
        // A null result throws NATIVE_PACK_ERROR; for example, msg "cert" yields the message
        // "cert打包数据出错".
        return submitNativeTask(task).get() ?: throw CoreException(CoreErrorCode.NATIVE_PACK_ERROR,  String.format("%s打包数据出错", msg))
    }

    /**
     * 通用方法，改方法用于处理native的功能的结果生成。如果结果为空，则抛出异常。
     * @param msg 结果生产失败后的异常信息
     * @param task 具体调用代码
     */
    protected fun <T> callNative4Result(msg: String, task: () -> T?) : T {
        // This works like callNative4Pack but uses NATIVE_RESULT_ERROR and the 生成结果失败 suffix, and
        // it is not @Synchronized.
        return submitNativeTask(task).get() ?: throw CoreException(CoreErrorCode.NATIVE_RESULT_ERROR,  String.format("%s生成结果失败", msg))
    }

}
