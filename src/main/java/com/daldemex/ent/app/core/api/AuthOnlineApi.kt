/*
 * Builds the multipart/form-data body for the liveness-detection service as one byte array.
 * packLiveDetectionData joins four text parts, the video part and the closing delimiter in that
 * order. Every part begins with CRLF, "--" plus BOUNDARY, its headers and a blank line, and its
 * content runs until the next part's leading CRLF. The boundary named in the sending request's
 * Content-Type header must equal BOUNDARY.
 */
package com.daldemex.ent.app.core.api

/**
 * 实名认证 API 接口
 */
object AuthOnlineApi {

    private const val URL = "https://face-auth.example:691/ap"

    /**
     * 多文件协议分割符
     */
    private const val LINE_SEPARATOR = "\r\n"

    private const val SEPARATOR = "--"

    internal val TIMEOUT = 120 * 1000

    /**
     * Delimiter lines are "--" followed by this text, so it must not appear in any field value or
     * in the video bytes.
     */
    internal val BOUNDARY = "-----------------authOnline-----------"

    // The face service's address, unless the setting szca.faceAuthUrl (a system property) points elsewhere.
    internal val URL_LIVE_DETECTION: String get() = "${System.getProperty("szca.faceAuthUrl") ?: URL}/service/livingbodyverity"

    /**
     * 活体检测
     *
     * @param video 视频文件数据
     * @param name 姓名
     * @param idCardNo 身份证号码
     * @param bizNo 业务流水号
     */
    fun packLiveDetectionData(video: ByteArray, name: String, idCardNo: String, bizNo: String): ByteArray {
        // packEnd must stay last because it closes the body; return_image_best is always sent as
        // 1.
        return (packKeyAndValue("idcard_name", name)
                + packKeyAndValue("idcard_number", idCardNo)
                + packKeyAndValue("biz_no", bizNo)
                + packKeyAndValue("return_image_best", "1")
                + packFile("video", video)
                + packEnd())
    }

    /**
     * For key biz_no and value 42 this yields CRLF, --BOUNDARY, CRLF, Content-Disposition:
     * form-data; name=biz_no, CRLF, CRLF, 42; the text becomes UTF-8 bytes.
     */
    private fun packKeyAndValue(key: String, value: String): ByteArray {
        val builder = StringBuilder().apply {
            append(LINE_SEPARATOR)
            append(SEPARATOR)
            append(BOUNDARY)
            append(LINE_SEPARATOR)
            append("Content-Disposition: form-data; name=").append(key)
            append(LINE_SEPARATOR)
            append(LINE_SEPARATOR).append(value)
        }
        return builder.toString().toByteArray()
    }

    private fun packFile(fileName: String, file: ByteArray): ByteArray {
        val builder = StringBuilder().apply {
            append(LINE_SEPARATOR)
            append(SEPARATOR)
            append(BOUNDARY)
            append(LINE_SEPARATOR)
            append("Content-Disposition: form-data; name=").append(fileName)
            append("; filename=").append(fileName)
            append(LINE_SEPARATOR)
            append("Content-Type:application/octet-stream")
            append(LINE_SEPARATOR)
            append(LINE_SEPARATOR)
        }
        // The file bytes are appended unchanged after the header text.
        return builder.toString().toByteArray() + file
    }

    private fun packEnd(): ByteArray {
        val builder = StringBuilder().apply {
            append(LINE_SEPARATOR)
            append(SEPARATOR)
            append(BOUNDARY)
            append(SEPARATOR)
            append(LINE_SEPARATOR)
            append("")
        }
        return builder.toString().toByteArray()
    }

}
