/*
 * Stand-in for the app's server (the CA and authentication server that CoreSdk talks to), which can't be had here
 * (README, shared DESIGN.md section 2): an in-process HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 and
 * a free port, under the path `ent-app-api/`. Each path that the core services call computes its JSON answer, in the
 * shape their *Resp models read (errorCode 0 for success, else the code and msg), from the request and from what it
 * keeps in memory. Whoever starts it sets its configuration (appConfig: what getAppConfig answers), so that a test can
 * choose a branch. An answer to a request that names a device with an app temp key is signed for it (checkSig).
 */
package stub.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.bouncycastle.asn1.x500.X500Name
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ServerStandIn : AutoCloseable {
    /** An answer with an error code, as the server gives it. */
    class ServerError(val code: Int, message: String) : Exception(message)

    /** What a handler gets: the request's body as a JSON object (empty when it is none), query and headers. */
    class Request(val path: String, val body: Map<String, Any?>, val raw: ByteArray, val query: Map<String, String>,
                  val headers: Map<String, String>) {
        fun string(name: String): String = body[name]?.toString() ?: ""
    }

    private val json = ObjectMapper()
    private val random = SecureRandom()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val handlers = HashMap<String, (Request) -> Map<String, Any?>>()

    /** The app temp key of each device, by device id. */
    val tempKeys = ConcurrentHashMap<String, ByteArray>()

    /** What getAppConfig answers (the fields of AppConfigResp). */
    val appConfig = linkedMapOf<String, Any?>(
        "mode" to "general", "regAuthType" to "auth_code", "authCodeSendType" to "email",
        "caAsymAlgo" to "RSA", "caAsymKeySize" to 2048, "caSymAlgo" to "AES", "caSymKeySize" to 128,
        "caHashAlgo" to "SHA256", "apiHashCount" to 1, "useDoubleCert" to false, "certRenewDays" to 30,
        "subjectTpl" to "", "certRenewV" to true, "authorizeOthers" to false,
        "authOtherTimeOptions" to """[{"name":"1天","value":"1"},{"name":"7天","value":"7"}]""",
        "encryptionEnabled" to false, "certRankEnabled" to false, "certRankLevel" to "",
        "authProtocolPrdCode" to "", "autoAuthInWhile" to false
    )

    /** The protocols that getHtmlProtocolData answers with: name, scenario, version, notBefore and the page. */
    val protocols = mutableListOf(
        linkedMapOf("protocolName" to "用户服务协议", "scenario" to "register", "version" to "1.0",
            "notBefore" to "2026-01-01 00:00:00", "htmData" to "<html><body>用户服务协议</body></html>")
    )

    /** The latest app version that getLastAppVersion answers with, for the platform asked. */
    val appVersion = linkedMapOf("appUrl" to "", "content" to "", "createTime" to "2026-12-01 00:00:00", "version" to "1.0")

    /** A registered user: the token of its registration, its certificates' serial, its configs and seals (code to
     *  MIME type and Base64 image) with the active one. */
    class User(val account: String, var token: String) {
        var name = account
        var idCardNo = ""
        var certSn = ""
        var cert = ""
        val config = linkedMapOf<String, String>()
        val seals = linkedMapOf<String, Pair<String, String>>()
        var defaultSeal = ""
        var defaultSigner = ""

        /** A synergy key: the server's half, the whole public key, an offered half (with its nonce) not yet agreed, the
         *  half and key that a renewal agreed, the points (k2, k3) of each signature under way, and the device's half
         *  when the user has handed it over for auto-auth. */
        var synergyHalf: BigInteger? = null
        var deviceHalf: BigInteger? = null
        var synergyKey = ""
        var synergyOffer: Pair<BigInteger, String>? = null
        var synergyRenewal: Pair<BigInteger, String>? = null
        val synergySessions = ConcurrentHashMap<String, Pair<BigInteger, BigInteger>>()
    }

    val users = ConcurrentHashMap<String, User>()

    /**
     * An auth request that a system raised for an account: what it asks (action type, system, info rows), the
     * fingerprint the user signs, and the answer (the AuthType given) once the user's signature has checked out.
     */
    class AuthRequest(val authId: String, val account: String, val actionType: String, val sysName: String,
                      val authCode: String, val authFp: String, val info: Map<String, String>) {
        val raised = System.currentTimeMillis()

        @Volatile
        var answer: String? = null
        var answered = 0L

        /** The delegation under which the user answered, when the user signed for a grantor. */
        var otherId = ""
    }

    val authRequests = ConcurrentHashMap<String, AuthRequest>()

    /** Raises an auth request for the account, as a system asking the user to approve would; returns its id. */
    fun raiseAuth(account: String, actionType: String, sysName: String, info: Map<String, String> = emptyMap()): String {
        val authId = "auth-" + code() + code()
        authRequests[authId] = AuthRequest(authId, account, actionType, sysName, code(), "$sysName|$actionType|$authId|" + code(), info)
        return authId
    }

    /** The population register that identity checks consult: ID number to name. A test enters the people it needs. */
    val people = ConcurrentHashMap<String, String>()

    /** The files uploaded, by path; the digits last given to each device (and under each biz number) to read out in a
     *  face video; the results of the face service (under `face-auth/`, where the setting szca.faceAuthUrl points the
     *  app) that a registration may still use, with the ID number each passed. */
    val files = ConcurrentHashMap<String, ByteArray>()
    val digitsToRead = ConcurrentHashMap<String, String>()
    val faceResults = ConcurrentHashMap<String, String>()

    /** The liveness sessions under way, with the name and ID number each was made for. */
    val livenessSessions = ConcurrentHashMap<String, Pair<String, String>>()

    /**
     * A delegation: the grantor lets the grantee sign with the grantor's certificate (the server signs with the
     * grantor's key, whose device half the grantor handed over) from its start to its end, until it is cancelled.
     * Its status is "pending" until the grantor confirms it, then "valid", or "authExpired" once cancelled.
     */
    class Delegation(val authId: String, val grantor: String, val grantee: String) {
        var start = 0L
        var end = 0L
        var status = "pending"
    }

    val delegations = ConcurrentHashMap<String, Delegation>()

    /** The QR codes that grantees show, with the grantee and the time each expires; the grantors' delegation log. */
    val authOtherCodes = ConcurrentHashMap<String, Pair<String, Long>>()
    val delegationLog = java.util.Collections.synchronizedList(mutableListOf<Pair<String, Map<String, Any?>>>())

    /** The grantors' authorisation files (PDF) by uid, with whether each was kept (savePdfAuthFile). */
    val pdfAuthFiles = ConcurrentHashMap<String, ByteArray>()
    val savedPdfAuthFiles = ConcurrentHashMap.newKeySet<String>()

    /** How long a grantee's QR code is valid, in milliseconds. */
    @Volatile
    var authOtherCodeValidity = 60_000L

    /** The ID number under which each user accepted the protocols, as decrypted with the device's app temp key. */
    val acceptedProtocols = ConcurrentHashMap<String, String>()

    /** The codes sent to each account (as its mail would carry them) and to each phone. */
    val authCodes = ConcurrentHashMap<String, String>()
    val phoneCodes = ConcurrentHashMap<String, String>()

    /** How long an issued certificate is valid, in days. */
    @Volatile
    var certValidDays = 365

    val ca = CertificateAuthority()

    /** How far the server's clock is ahead of this machine's, in milliseconds. */
    @Volatile
    var clockOffset = 0L

    val url: String get() = "http://127.0.0.1:${http.address.port}/ent-app-api/"

    val now: Long get() = System.currentTimeMillis() + clockOffset

    init {
        route("v2/szca/state") { mapOf("server_time" to now, "state" to "running") }
        route("v2/szca/genAppTempKey") { request ->
            val key = ByteArray(16).also { random.nextBytes(it) }
            tempKeys[request.string("deviceId")] = key
            mapOf("key" to Base64.getEncoder().encodeToString(key))
        }
        route("v2/szca/getAppConfig") { appConfig }
        route("v2/szca/getHtmlProtocolData") {
            mapOf("data" to protocols.map { it + ("sha256" to sha256Hex(it["htmData"]!!.toByteArray())) })
        }
        route("v2/szca/getLastAppVersion") { request ->
            mapOf("appVersion" to appVersion + ("platform" to request.string("platform")))
        }
        route("v2/szca/general/requestAuthCode") { request ->
            authCodes[request.string("account")] = code()
            mapOf()
        }
        route("v2/szca/general/requestIdentifyingCode") { request ->
            phoneCodes[request.string("phone")] = code()
            mapOf()
        }
        route("v2/szca/general/regUser") { request ->
            val account = request.string("account")
            var idCardNo = request.string("idCardNo")
            val sessionId = request.string("verificationSessionId")
            if (sessionId.isNotEmpty()) {
                val person = livenessSessions.remove(sessionId) ?: throw ServerError(1009, "核验会话无效")
                if (person != request.string("idCardName") to idCardNo) throw ServerError(1007, "身份信息不符")
            } else if (request.string("filePath").isNotEmpty()) {
                checkFaceVideo(files[request.string("filePath")], request.string("idCardName"), idCardNo, request.string("deviceId"))
            } else if (request.string("checkResult").isNotEmpty()) {
                val result = runCatching { json.readTree(request.string("checkResult"))["result"].asText() }.getOrDefault("")
                idCardNo = faceResults.remove(result) ?: throw ServerError(1010, "人脸核验未通过")
            } else if (authCodes.remove(account) != request.string("authCode")) throw ServerError(1006, "验证码错误")
            register(account).also { users[account]!!.idCardNo = idCardNo }
        }
        route("v2/szca/general/idcardRecognize") { request -> IdCardReader.read(Base64.getDecoder().decode(request.string("photo"))) }
        route("v2/szca/general/validateUserIdCard") { request ->
            val number = request.string("idCardNo")
            if (!people.containsKey(number)) throw ServerError(1008, "身份证号不存在")
            if (users[request.string("account")]?.idCardNo?.let { it.isNotEmpty() && it != number } == true) throw ServerError(1007, "身份证号与账号不符")
            mapOf()
        }
        route("v2/szca/general/validateUserIdCardName") { request ->
            val account = request.string("account")
            val number = users[account]?.idCardNo?.ifEmpty { null } ?: account
            if (people[number] != request.string("idCardName")) throw ServerError(1007, "姓名与身份证号不符")
            mapOf()
        }
        route("v2/szca/createDoubleVerificationSession") { request ->
            val person = request.string("idcardName") to request.string("idcardNumber")
            if (people[person.second] != person.first) throw ServerError(1007, "姓名与身份证号不符")
            val sessionId = "session-" + code() + code()
            livenessSessions[sessionId] = person
            mapOf("sessionId" to sessionId, "expiresAt" to (now + 600_000).toString(), "captureUrl" to url + "liveness/" + sessionId)
        }
        route("v2/szca/protocolAcceptanceApply") { request ->
            val key = tempKeys[request.string("deviceId")] ?: throw ServerError(1001, "设备未登记")
            val aes = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }
            acceptedProtocols[request.string("userId")] = String(aes.doFinal(Base64.getDecoder().decode(request.string("idcardNumber"))))
            mapOf()
        }
        route("v2/szca/uploadFile") { request ->
            val path = "app_upload/" + code() + "." + request.query["fmt"]
            files[path] = request.raw
            mapOf("path" to path)
        }
        route("v2/szca/deleteFile") { request ->
            files.remove(request.string("path"))
            mapOf()
        }
        route("v2/szca/general/getAuthServerRandomNumber") { request ->
            val digits = code().take(4)
            digitsToRead[request.string("deviceId")] = digits
            val biz = "biz-" + code()
            digitsToRead[biz] = digits
            mapOf("randomNumber" to digits, "bizNumber" to biz)
        }
        route("face-auth/service/livingbodyverity") { request ->
            val form = String(request.raw, Charsets.ISO_8859_1).split("\r\n--" + request.headers["Content-type"]!!.substringAfter("boundary="))
                .filter { "name=" in it }.associate { part ->
                    part.substringAfter("name=").substringBefore(';').substringBefore("\r\n") to part.substringAfter("\r\n\r\n")
                }.mapValues { String(it.value.toByteArray(Charsets.ISO_8859_1)) }
            val number = form["idcard_number"] ?: ""
            checkFaceVideo(form["video"]?.toByteArray(), form["idcard_name"] ?: "", number, form["biz_no"] ?: "")
            val result = "passed-" + code() + code()
            faceResults[result] = number
            mapOf("result" to result)
        }
        route("v2/szca/general/certRequest") { request ->
            val user = userOf(request, byToken = true)
            val cert = if (request.string("synergyT").isEmpty()) issue(user, request.string("csr")) else {
                if (request.string("synergyT") != user.synergyKey) throw ServerError(3004, "协同密钥无效")
                issue(user, request.string("subjectDn"), user.synergyKey)
            }
            mapOf("certData" to cert, "owner" to user.name)
        }
        route("v2/szca/general/doubleCertRequest") { request ->
            val user = userOf(request, byToken = true)
            doubleCert(user, request.string("csr")) + ("owner" to user.name)
        }
        route("v2/szca/general/userCertificateVertifyRenew") { request ->
            val activateCode = request.string("activateCode")
            if (activateCode.isNotEmpty() && authCodes.remove(request.string("account")) != activateCode) throw ServerError(1006, "验证码错误")
            val user = userOf(request)
            checkRenewalIdentity(request, user)
            val cert = if (request.string("synergyT").isEmpty()) issue(user, request.string("csr")) else {
                val (half, key) = user.synergyRenewal?.takeIf { it.second == request.string("synergyT") } ?: throw ServerError(3004, "协同密钥无效")
                if (!ca.verify(user.cert, Base64.getDecoder().decode(key), request.string("signature"))) throw ServerError(3003, "签名无效")
                user.synergyHalf = half
                user.synergyKey = key
                user.synergyRenewal = null
                issue(user, request.string("subjectDn"), key)
            }
            mapOf("certData" to cert)
        }
        route("v2/szca/general/doubleUserCertificateRenew") { request -> doubleCert(userOf(request), request.string("csr")) }
        route("v2/szca/checkUserDataConsistency") { request ->
            val user = userOf(request)
            if (user.certSn != request.string("certSn")) throw ServerError(2001, "账号已在其他设备登录")
            mapOf()
        }
        route("v2/szca/general/getUserConfigs") { request -> mapOf("data" to userOf(request).config) }
        route("v2/szca/general/updateUserConfig") { request ->
            userOf(request).config[request.string("key")] = request.string("value")
            mapOf()
        }
        route("v2/szca/general/batchUpdateUserConfig") { request ->
            @Suppress("UNCHECKED_CAST")
            userOf(request).config += json.readValue(request.string("configJson"), Map::class.java) as Map<String, String>
            mapOf()
        }
        route("v2/szca/general/listUserSeal") { request ->
            val user = userOf(request)
            mapOf("data" to user.seals.keys.map { mapOf("code" to it, "isDefault" to (it == user.defaultSeal)) })
        }
        route("v2/szca/general/getSealData") { request ->
            val (mimeType, data) = sealOf(request)
            mapOf("sealData" to data, "minType" to mimeType)
        }
        route("v2/szca/general/uploadUserSealData") { request ->
            val user = userOf(request)
            val code = "seal-" + (user.seals.size + 1) + "-" + code()
            user.seals[code] = request.string("mimeType") to request.string("sealData")
            if (user.defaultSeal.isEmpty()) user.defaultSeal = code
            mapOf("code" to code, "isDefault" to (user.defaultSeal == code))
        }
        route("v2/szca/general/updateSealData") { request ->
            sealOf(request)
            userOf(request).seals[request.string("sealId")] = request.string("mimeType") to request.string("sealData")
            mapOf()
        }
        route("v2/szca/general/deleteUserSeal") { request ->
            sealOf(request)
            val user = userOf(request)
            user.seals.remove(request.string("sealId"))
            if (user.defaultSeal == request.string("sealId")) user.defaultSeal = ""
            mapOf()
        }
        route("v2/szca/general/changeDefaultUserSeal") { request ->
            sealOf(request)
            userOf(request).defaultSeal = request.string("sealId")
            mapOf()
        }
        route("v2/szca/general/getToAuthInfo") { request ->
            val user = userOf(request)
            authInfo(authRequests.values.filter { it.account == user.account && it.answer == null }.maxByOrNull { it.raised }
                ?: throw ServerError(1003, "没有待授权信息"))
        }
        route("v2/szca/general/getToAuthInfoByAuthId") { request -> authInfo(authOf(request)) }
        route("v2/szca/general/doAuth") { request ->
            val auth = authOf(request)
            if (auth.answer != null) throw ServerError(3002, "授权已处理")
            @Suppress("UNCHECKED_CAST")
            val signatures = json.readValue(request.string("signatures"), List::class.java) as List<String>
            if (signatures.size != 1 || !ca.verify(userOf(request).cert, auth.authFp.toByteArray(), signatures[0])) throw ServerError(3003, "授权签名无效")
            val otherId = request.string("otherId")
            if (otherId.isNotEmpty() && delegationsTo(auth.account).none { it.authId == otherId }) throw ServerError(4003, "授权已失效")
            auth.otherId = otherId
            auth.answered = System.currentTimeMillis()
            auth.answer = request.string("authType")
            mapOf()
        }
        route("v2/szca/general/getLastAuthLog") { request ->
            authLog(answeredOf(userOf(request)).firstOrNull() ?: throw ServerError(1003, "没有授权记录"))
        }
        route("v2/szca/general/getAuthLog") { request ->
            val sysCode = request.string("sysCode")
            val logs = answeredOf(userOf(request)).filter { sysCode.isEmpty() || it.sysName == sysCode }
            mapOf("totalCount" to logs.size, "page" to request.string("page").toInt(), "pageSize" to request.string("pageSize").toInt(),
                "data" to page(request, logs).map { authLog(it) })
        }
        route("v2/szca/synergy/syncPublickey") { request ->
            val user = userOf(request, byToken = true)
            val offer = SynergyHalf.scalar() to code()
            user.synergyOffer = offer
            mapOf("publicKey" to SynergyHalf.sharePoint(offer.first), "synergyR" to offer.second)
        }
        route("v2/szca/synergy/syncPublickey2") { request ->
            val user = userOf(request)
            user.synergyHalf = agreed(user, request.string("synergyR"))
            user.synergyKey = SynergyHalf.publicKey(user.synergyHalf!!, request.string("publicKey"))
            mapOf("synergyT" to user.synergyKey)
        }
        route("v2/szca/synergy/doSign") { request ->
            val id = "synergy-" + code() + code()
            mapOf("synergyId" to id) + signStep(userOf(request), id, "synergyR", "synergyRR")
        }
        route("v2/szca/synergy/doSign2") { request ->
            val id = request.string("synergyId")
            mapOf("synergyId" to id, "synergyT" to sign(userOf(request), id, request.string("r")))
        }
        route("v2/szca/synergy/uploadAppSubPrivateKey") { request ->
            val user = userOf(request)
            val half = BigInteger(request.string("subPrivateKey"), 16)
            if (user.synergyHalf?.let { SynergyHalf.wholeKey(half, it) } != user.synergyKey) throw ServerError(3004, "协同密钥无效")
            user.deviceHalf = half
            mapOf()
        }
        route("v2/szca/synergy/deleteAppSubPrivateKey") { request ->
            userOf(request).deviceHalf = null
            mapOf()
        }
        route("v2/szca/synergy/renewPublickey") { request ->
            val user = userOf(request)
            val step = signStep(user, "renewal", "signR", "signRR")
            val offer = SynergyHalf.scalar() to code()
            user.synergyOffer = offer
            step + mapOf("publicKey" to SynergyHalf.sharePoint(offer.first), "syncPublicKeyR" to offer.second)
        }
        route("v2/szca/synergy/renewPublickey2") { request ->
            val user = userOf(request)
            val half = agreed(user, request.string("syncPublicKeyR"))
            val renewal = half to SynergyHalf.publicKey(half, request.string("publicKey"))
            user.synergyRenewal = renewal
            mapOf("syncPublicKeyT" to renewal.second, "signT" to sign(user, "renewal", request.string("r")))
        }
        route("v2/szca/general/getAuthOtherQrCode") { request ->
            val code = "authOther:" + code() + code()
            authOtherCodes[code] = checkedUser(request).account to now + authOtherCodeValidity
            mapOf("data" to code, "timestamp" to (now / 1000).toInt(), "expireAsMillis" to authOtherCodeValidity)
        }
        route("v2/szca/general/scanAuthOtherQrCode") { request ->
            val grantor = checkedUser(request)
            val (grantee, expires) = authOtherCodes.remove(request.string("info"))?.takeIf { it.second > now }
                ?: throw ServerError(4001, "二维码已失效")
            val delegation = Delegation("delegation-" + code() + code(), grantor.account, grantee)
            delegations[delegation.authId] = delegation
            delegationInfo(delegation) + ("authId" to delegation.authId)
        }
        route("v2/szca/general/confirmAuthOther") { request ->
            val grantor = checkedUser(request)
            val delegation = delegations[request.string("authId")]?.takeIf { it.grantor == grantor.account && it.status == "pending" }
                ?: throw ServerError(4002, "授权信息不存在")
            if (request.string("certSn") != grantor.certSn || grantor.deviceHalf == null) throw ServerError(3004, "协同密钥无效")
            delegation.start = now
            delegation.end = now + request.string("time").toLong() * 86_400_000L
            delegation.status = "valid"
            delegationLog += grantor.account to mapOf("eventType" to 1, "name" to users[delegation.grantee]!!.name,
                "eventTypeText" to "授权", "createTime" to time(now))
            delegationInfo(delegation, "startTime" to time(delegation.start), "endTime" to time(delegation.end))
        }
        route("v2/szca/general/cancelAuthOther") { request ->
            val grantor = checkedUser(request)
            val delegation = delegations[request.string("authId")]?.takeIf { it.grantor == grantor.account } ?: throw ServerError(4002, "授权信息不存在")
            delegation.status = "authExpired"
            delegationLog += grantor.account to mapOf("eventType" to 2, "name" to users[delegation.grantee]!!.name,
                "eventTypeText" to "取消授权", "createTime" to time(now))
            mapOf()
        }
        route("v2/szca/general/listAuthOther") { request ->
            val grantor = checkedUser(request)
            mapOf("data" to page(request, delegations.values.filter { it.grantor == grantor.account && it.status != "pending" }
                .sortedByDescending { it.start }).map { d ->
                mapOf("name" to users[d.grantee]!!.name, "authId" to d.authId, "idcard" to users[d.grantee]!!.idCardNo,
                    "startTime" to time(d.start), "endTime" to time(d.end), "endTimeAsMilli" to d.end, "status" to d.status)
            })
        }
        route("v2/szca/general/queryAuthOtherLog") { request ->
            val grantor = checkedUser(request)
            mapOf("data" to page(request, synchronized(delegationLog) { delegationLog.filter { it.first == grantor.account }.map { it.second } }.reversed()))
        }
        route("v2/szca/general/setDefaultAuthOtherSigner") { request ->
            val user = checkedUser(request)
            user.defaultSigner = if (request.string("isDefault").toBoolean()) request.string("otherId") else ""
            mapOf()
        }
        route("v2/szca/preSignPdfAuthFile") { request ->
            val user = userOf(request)
            val uid = "pdf-" + code() + code()
            pdfAuthFiles[uid] = pdf("Authorisation to sign on behalf of ${user.account}, ${time(now)}")
            mapOf("uid" to uid, "hashData" to Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(pdfAuthFiles[uid])))
        }
        route("v2/szca/signPdfAuthFile") { request ->
            val file = pdfAuthFiles[request.string("uid")] ?: throw ServerError(4004, "文件不存在")
            if (request.string("signedData").isEmpty()) throw ServerError(3003, "签名无效")
            mapOf("pdfData" to Base64.getEncoder().encodeToString(file))
        }
        route("v2/szca/savePdfAuthFile") { request ->
            if (!pdfAuthFiles.containsKey(request.string("uid"))) throw ServerError(4004, "文件不存在")
            savedPdfAuthFiles += request.string("uid")
            mapOf()
        }
        http.createContext("/ent-app-api/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    /** Adds or replaces the handler of a path (below `ent-app-api/`). */
    fun route(path: String, handler: (Request) -> Map<String, Any?>) {
        synchronized(handlers) { handlers[path] = handler }
    }

    override fun close() = http.stop(0)

    /** Registers the account (again, on another device) with a new token. */
    fun register(account: String): Map<String, Any?> {
        val token = java.util.UUID.randomUUID().toString()
        val user = users.compute(account) { _, old -> old?.also { it.token = token } ?: User(account, token) }!!
        return mapOf("sig" to token, "loginName" to account, "userId" to account, "name" to user.name)
    }

    /**
     * A face video passes when it shows the person the request names (a face that the register knows under that name
     * and number) reading the digits the device was given: the video the camera stand-in records carries what was
     * before the lens as "face=<ID number>" and "said=<digits>" lines.
     */
    private fun checkFaceVideo(video: ByteArray?, name: String, number: String, digitsKey: String) {
        val seen = String(video ?: throw ServerError(1009, "视频不存在")).lines().filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        if (seen["face"] != number || people[number] != name || seen["said"] != digitsToRead.remove(digitsKey)) throw ServerError(1010, "人脸核验未通过")
    }

    /** A renewal by a face video or a liveness session must show the user's own identity. */
    private fun checkRenewalIdentity(request: Request, user: User) {
        val sessionId = request.string("verificationSessionId")
        if (sessionId.isNotEmpty() && livenessSessions.remove(sessionId)?.second != user.idCardNo) throw ServerError(1009, "核验会话无效")
        if (request.string("videoFilePath").isNotEmpty()) {
            if (request.string("idCardNo") != user.idCardNo) throw ServerError(1007, "身份信息不符")
            checkFaceVideo(files[request.string("videoFilePath")], request.string("idCardName"), user.idCardNo, request.string("deviceId"))
        }
    }

    private fun code() = (100000 + random.nextInt(900000)).toString()

    private fun userOf(request: Request, byToken: Boolean = false): User {
        val user = users[request.string("account").ifEmpty { request.string("userId") }] ?: throw ServerError(2020, "注册凭证无效")
        if (byToken && user.token != request.string("sig")) throw ServerError(2020, "注册凭证无效")
        return user
    }

    /** The requesting user, when the request's checkSig is the device's token over the user, the time and the device. */
    private fun checkedUser(request: Request): User {
        val deviceId = request.string("deviceId")
        val key = tempKeys[deviceId] ?: throw ServerError(1001, "设备未登记")
        if (sign(key, request.string("userId") + "|" + request.string("timestamp") + "|" + deviceId) != request.string("checkSig"))
            throw ServerError(1002, "请求签名无效")
        return userOf(request)
    }

    private fun delegationInfo(d: Delegation, vararg times: Pair<String, String>): Map<String, Any?> {
        val grantor = users[d.grantor]!!
        val grantee = users[d.grantee]!!
        val cert = org.bouncycastle.cert.X509CertificateHolder(Base64.getDecoder().decode(grantor.cert))
        return mapOf("certInfo" to mapOf("certDn" to cert.subject.toString(), "owner" to grantor.name, "certSn" to grantor.certSn),
            "authTo" to mapOf("name" to grantee.name, "idcard" to grantee.idCardNo, *times))
    }

    private fun <T> page(request: Request, items: List<T>): List<T> {
        val page = request.string("page").toInt()
        val pageSize = request.string("pageSize").toInt()
        return items.drop((page - 1) * pageSize).take(pageSize)
    }

    /** A one-page PDF that shows the text (ASCII). */
    private fun pdf(text: String): ByteArray {
        val content = "BT /F1 12 Tf 40 780 Td ($text) Tj ET"
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    private fun time(millis: Long) = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(millis))

    /** The request's auth request, when it is one of the requesting user's. */
    private fun authOf(request: Request): AuthRequest {
        val user = userOf(request)
        return authRequests[request.string("authId")]?.takeIf { it.account == user.account } ?: throw ServerError(3001, "授权信息不存在")
    }

    /** The user's answered auth requests, the latest first: the auth log. */
    private fun answeredOf(user: User) = authRequests.values.filter { it.account == user.account && it.answer != null }.sortedByDescending { it.answered }

    private fun authLog(auth: AuthRequest): Map<String, Any?> = mapOf("authId" to auth.authId, "userId" to auth.account,
        "actionType" to auth.actionType, "sysName" to auth.sysName, "authCode" to auth.authCode, "authFp" to auth.authFp,
        "createTime" to auth.answered, "authTime" to auth.raised, "authType" to auth.answer, "authInfo" to json.writeValueAsString(auth.info))

    private fun authInfo(auth: AuthRequest): Map<String, Any?> = mapOf("authId" to auth.authId, "userId" to auth.account,
        "actionType" to auth.actionType, "sysName" to auth.sysName, "authCode" to auth.authCode, "authFp" to listOf(auth.authFp),
        "createTime" to auth.raised, "authInfo" to auth.info, "authOther" to delegationsTo(auth.account).map { d ->
            mapOf("name" to users[d.grantor]!!.name, "otherId" to d.authId, "isDefault" to if (users[auth.account]?.defaultSigner == d.authId) "1" else "0")
        })

    /** The delegations in force to the grantee: the grantors the grantee may sign for. */
    private fun delegationsTo(grantee: String) = delegations.values.filter { it.grantee == grantee && it.status == "valid" && now in it.start..it.end }

    private fun sealOf(request: Request): Pair<String, String> =
        userOf(request).seals[request.string("sealId")] ?: throw ServerError(1003, "签名图不存在")

    private fun issue(user: User, csr: String) = keep(user, ca.issue(Base64.getDecoder().decode(csr), certValidDays))

    /** A certificate of a synergy public key for the subject. */
    private fun issue(user: User, subjectDn: String, publicKey: String) =
        keep(user, ca.certificate(X500Name(subjectDn), SynergyHalf.publicKeyInfo(publicKey), certValidDays))

    private fun keep(user: User, issued: Pair<String, String>): String {
        user.certSn = issued.second
        user.cert = issued.first
        return issued.first
    }

    /** The half the server offered, when the device answers its nonce. */
    private fun agreed(user: User, nonce: String): BigInteger {
        val offer = user.synergyOffer?.takeIf { it.second == nonce } ?: throw ServerError(3004, "协同密钥无效")
        user.synergyOffer = null
        return offer.first
    }

    /** The server's points k3·G and k2·G for a signature under the user's synergy key, under the names given. */
    private fun signStep(user: User, id: String, k3Name: String, k2Name: String): Map<String, Any?> {
        if (user.synergyHalf == null) throw ServerError(3004, "协同密钥无效")
        val (k2, k3) = SynergyHalf.scalar() to SynergyHalf.scalar()
        user.synergySessions[id] = k2 to k3
        return mapOf(k3Name to SynergyHalf.times(k3), k2Name to SynergyHalf.times(k2))
    }

    private fun sign(user: User, id: String, r: String): String {
        val (k2, k3) = user.synergySessions.remove(id) ?: throw ServerError(3004, "协同密钥无效")
        return SynergyHalf.sign(user.synergyHalf!!, k2, k3, r)
    }

    /** A signing certificate for the request, and an encryption key pair and certificate made here for it. */
    private fun doubleCert(user: User, csr: String): Map<String, Any?> {
        val request = Base64.getDecoder().decode(csr)
        val sign = issue(user, csr)
        val (encCert, encKey, wrapped) = ca.encryptionPair(request, certValidDays)
        return mapOf("signCertData" to sign, "encCertData" to encCert, "symmAlgo" to "AES",
            "encryptedSessionKey" to wrapped.first, "encEncryptedPrivateKey" to encKey, "encEncryptedPublicKey" to wrapped.second)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/ent-app-api/")
        val raw = exchange.requestBody.readBytes()
        val body: Map<String, Any?> = runCatching {
            @Suppress("UNCHECKED_CAST")
            json.readValue(raw, Map::class.java) as Map<String, Any?>
        }.getOrDefault(emptyMap())
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()
        val headers = exchange.requestHeaders.mapValues { it.value.first() }
        val handler = synchronized(handlers) { handlers[path] }
        if (handler == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val result = try {
            linkedMapOf<String, Any?>("errorCode" to 0, "msg" to "") + handler(Request(path, body, raw, query, headers))
        } catch (e: ServerError) {
            linkedMapOf("errorCode" to e.code, "msg" to (e.message ?: ""))
        }
        var text = json.writeValueAsString(result)
        val key = tempKeys[body["deviceId"]?.toString() ?: headers["Szca-device-id"] ?: ""]
        if (key != null && path != "v2/szca/genAppTempKey") {
            text = text.dropLast(1) + ""","checkSig":"${sign(key, text)}"}"""
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sign(key: ByteArray, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray()))
    }

    companion object {
        fun sha256Hex(data: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }
    }
}
