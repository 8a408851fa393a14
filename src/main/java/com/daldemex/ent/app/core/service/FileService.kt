/*
 * Client for a file server: it uploads, fetches and deletes files by posting to fixed paths under
 * a caller-given base url. Each call uses the headers passed in or, when none are given, builds
 * them with genRequestHeaders. Those headers carry a device id hash, an optional account, a
 * timestamp and a native-generated check signature. Upload and delete responses go through
 * parseServerResp, while getFileData returns the raw body. The automatic headers are built from
 * serverName alone, so they always take the temp-key branch.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.UploadFileResp
import com.daldemex.ent.app.core.util.Jackson
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.AppNativeApi
import com.telmelin.ent.cnative.api.ServerNativeApi

/**
 * 文件服务器操作
 * 所有的功能列表如下：
 *  1. 上传文件
 *  2. 删除文件
 *  3. 下载文件
 *
 */
class FileService internal constructor(context: Context) : CoreService(context) {

    /**
     * SERVICE_NAME is public; the header names are private to this class.
     */
    companion object {
        const val SERVICE_NAME = "file_service"

        /**
         * 设备id
         */
        private const val HEADER_DEVICE_ID = "SZCA-DEVICE-ID"
        /**
         * 用户帐号
         */
        private const val HEADER_ACCOUNT = "SZCA-USER-ID"
        /**
         * 校验串
         */
        private const val HEADER_TOKEN = "SZCA-CHECKSIG"
        /**
         * 当前时间戳
         */
        private const val HEADER_TIMESTAMP = "SZCA-TIMESTAMP"
        /**
         * 是否使用临时密钥
         */
        private const val HEADER_USE_TEMP_KEY = "SZCA-USE-TEMPKEY"
    }

    /**
     * 生成请求校验头相关信息。
     * @param serverName 服务名称
     * @param account 用户帐号，缺省为空字符串
     */
    internal fun genRequestHeaders(serverName: String, account: String = ""): Map<String, String> {
        val headers = HashMap<String, String>()
        // 读取设备id的哈希值
        headers[HEADER_DEVICE_ID] = String(AppNativeApi.getDeviceIdHash(appContext))
        // An empty account, which is the default, sends no user header and sets the temp-key flag
        // to "true". A non-empty account sends the account and sets it to "false".
        if (account.isNotEmpty()) {
            headers[HEADER_ACCOUNT] = account
            headers[HEADER_USE_TEMP_KEY] = "false"
        } else {
            // 需要使用临时密钥
            headers[HEADER_USE_TEMP_KEY] = "true"
        }
        // The time is read once, so the header and the signature input get the identical value.
        val timestamp = System.currentTimeMillis()
        headers[HEADER_TIMESTAMP] = timestamp.toString()
        // Runs on the native executor and blocks. If genCheckSig returns null, this throws
        // NATIVE_RESULT_ERROR with the message "generateFileServerToken生成结果失败".
        val token = callNative4Result("generateFileServerToken") { ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp) }
        headers[HEADER_TOKEN] = token
        return headers
    }

    /**
     * 上传文件
     * @param url 服务器地址
     * @param serverName 服务器名称
     * @param data 文件数据
     * @param format 文件格式，缺省为bin
     * @param headers 请求头信息，为空时自动生成
     * @return 返回文件id，如果失败抛出异常
     */
    internal fun uploadFile(url: String, serverName: String, data: ByteArray, format: String = "bin", headers: Map<String, String>? = null): String {
        // These go as request parameters, because the body is the raw file bytes; totalSize is the
        // byte count of data.
        val params = HashMap<String, String>()
        params["group"] = "app_upload"
        params["totalSize"] = data.size.toString()
        params["fmt"] = format
        // 进行HTTP请求调用，上传文件。
        val resp = post(url, "v2/szca/uploadFile", data, headers ?: genRequestHeaders(serverName), params)
        // 解析数据，并取得文件id
        val uploadFileResp = parseServerResp(serverName, resp, object : TypeReference<UploadFileResp>() {})
        // The path field of the parsed response is returned as the file id that getFileData and
        // deleteFile take.
        return uploadFileResp.path
    }

    /**
     * 获得文件数据
     * @param url 服务器地址
     * @param serverName 服务器名称
     * @param fileId 文件id
     * @param headers 请求头信息，为空时自动生成
     * @return 文件数据
     */
    internal fun getFileData(url: String, serverName: String, fileId: String, headers: Map<String, String>? = null): ByteArray {
        // The JSON body is {"path": fileId}, and the response bytes are returned as they are, with
        // no parseServerResp step.
        val params = HashMap<String, String>()
        params["path"] = fileId
        val req = Jackson.obj2String(params)!!.toByteArray()
        // 发送请求，读取文件
        return post(url, "v2/szca/getFileData", req, headers ?: genRequestHeaders(serverName))
    }

    /**
     * 删除文件
     * @param url 服务器地址
     * @param serverName 服务器名称
     * @param fileId 文件id
     * @param headers 请求头信息，为空时自动生成
     * @return 删除成功返回true，失败抛出异常
     */
    internal fun deleteFile(url: String, serverName: String, fileId: String, headers: Map<String, String>? = null): Boolean {
        val params = HashMap<String, String>()
        params["path"] = fileId
        // The body is built as in getFileData. The result is true whenever parseServerResp
        // returns, since any failure has already thrown, so false is never returned.
        val req = Jackson.obj2String(params)!!.toByteArray()
        // 发送请求，删除文件
        return parseServerResp(serverName, post(url, "v2/szca/deleteFile", req, headers ?: genRequestHeaders(serverName)), object : TypeReference<BaseServerResp>() {}).let { true }
    }
}
