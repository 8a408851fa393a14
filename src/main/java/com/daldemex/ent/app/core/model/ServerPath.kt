/*
 * Holds the request path of every server call as a string constant. Each public path is
 * SZCA_BASE_URL followed by an endpoint name, so it is relative and has no leading slash.
 * Endpoints under general/ and synergy/ share that prefix with the top-level ones; for example,
 * AUTH resolves to "v2/szca/general/doAuth".
 */
package com.daldemex.ent.app.core.model

/**
 * These are const val, so the compiler inlines each value wherever it is referenced, and an edit
 * takes effect only in callers that are recompiled.
 */
object ServerPath {
    /**
     * Shared prefix for every public path below; changing it moves all of them together.
     */
    private const val SZCA_BASE_URL = "v2/szca/"
    private const val TEST_BASE_URL = "internal/szca/"

    /**
     * Three PDF auth-file endpoints, named for pre-signing, signing and saving.
     */
    const val PRE_SIGN_PDF_AUTH_FILE = SZCA_BASE_URL + "preSignPdfAuthFile"
    const val SIGN_PDF_AUTH_FILE = SZCA_BASE_URL + "signPdfAuthFile"
    const val SAVE_PDF_AUTH_FILE = SZCA_BASE_URL + "savePdfAuthFile"
    const val UPLOAD_FILE = SZCA_BASE_URL + "uploadFile"
    const val GET_FILE_DATA = SZCA_BASE_URL + "getFileData"
    const val DELETE_FILE = SZCA_BASE_URL + "deleteFile"
    const val GET_HTML_PROTOCOL_DATA = SZCA_BASE_URL + "getHtmlProtocolData"
    const val UPLOAD_PROTOCOL_ACCEPTANCE_APPLY = SZCA_BASE_URL + "protocolAcceptanceApply"
    const val GET_USER_CONFIG = SZCA_BASE_URL + "general/getUserConfigs"
    const val BATCH_UPDATE_USER_CONFIG = SZCA_BASE_URL + "general/batchUpdateUserConfig"
    const val GET_APP_CONFIG = SZCA_BASE_URL + "getAppConfig"
    const val STATE = SZCA_BASE_URL + "state"
    const val RECOGNIZE_ID_CARD = SZCA_BASE_URL + "general/idcardRecognize"
    const val VERIFY_ID_CARD_NO = SZCA_BASE_URL + "general/validateUserIdCard"
    const val DELETE_USER_CONFIG = SZCA_BASE_URL + "general/deleteUserConfig"
    const val DELETE_USER_PRI_KEY = SZCA_BASE_URL + "synergy/deleteAppSubPrivateKey"
    const val UPDATE_USER_CONFIG = SZCA_BASE_URL + "general/updateUserConfig"
    /**
     * Renewing and syncing each use two paths, where the second differs only by a trailing 2, for
     * example "v2/szca/synergy/syncPublickey2". If one path of a pair moves, keep the pair
     * consistent.
     */
    const val RENEW_PUB_KEY_STEP1 = SZCA_BASE_URL + "synergy/renewPublickey"
    const val RENEW_PUB_KEY_STEP2 = SZCA_BASE_URL + "synergy/renewPublickey2"
    const val SYNC_PUB_KEY_STEP1 = SZCA_BASE_URL + "synergy/syncPublickey"
    const val SYNC_PUB_KEY_STEP2 = SZCA_BASE_URL + "synergy/syncPublickey2"
    /**
     * Signing pair whose names match the SynSignStep1Resp and SynSignStep2Resp models.
     */
    const val SYNERGY_SIGN_STEP1 = SZCA_BASE_URL + "synergy/doSign"
    const val SYNERGY_SIGN_STEP2 = SZCA_BASE_URL + "synergy/doSign2"

    const val CREATE_DOUBLE_VERIFICATION_SESSION = SZCA_BASE_URL + "createDoubleVerificationSession"

    const val CHECK_USER_DATA = SZCA_BASE_URL + "checkUserDataConsistency"
    const val VERIFY_ID_CARD_NAME = SZCA_BASE_URL + "general/validateUserIdCardName"

    // - 证书服务
    const val REGISTER = SZCA_BASE_URL + "general/regUser"
    /**
     * Every certificate-service path is under the general/ segment except GEN_APP_TEMP_KEY, which
     * is top-level, UPLOAD_USER_PRI_KEY, which is under synergy/, and GET_APP_LATEST_VERSION,
     * which is top-level.
     */
    const val GET_PHONE_AUTH_CODE = SZCA_BASE_URL + "general/requestIdentifyingCode"
    const val AUTH = SZCA_BASE_URL + "general/doAuth"
    const val GET_AUTH_CODE = SZCA_BASE_URL + "general/requestAuthCode"
    const val AUTH_SET_DEFAULT_SIGNER = SZCA_BASE_URL + "general/setDefaultAuthOtherSigner"
    const val REQUEST_CERT = SZCA_BASE_URL + "general/certRequest"
    /**
     * By name, DOUBLE_REQUEST_CERT and RENEW_DOUBLE_CERT are the double-certificate counterparts
     * of REQUEST_CERT and RENEW_CERT.
     */
    const val DOUBLE_REQUEST_CERT = SZCA_BASE_URL + "general/doubleCertRequest"
    const val RENEW_CERT = SZCA_BASE_URL + "general/userCertificateRenew"
    const val RENEW_VERTIFY_CERT = SZCA_BASE_URL + "general/userCertificateVertifyRenew"
    const val RENEW_DOUBLE_CERT = SZCA_BASE_URL + "general/doubleUserCertificateRenew"
    const val GET_AUTH_INFO = SZCA_BASE_URL + "general/getToAuthInfo"
    const val GET_AUTH_INFO_BY_AUTH_ID = SZCA_BASE_URL + "general/getToAuthInfoByAuthId"
    /**
     * The constant name and the path differ: this one resolves to
     * "v2/szca/general/getAuthServerRandomNumber".
     */
    const val GEN_LIVE_AUTH_REQUEST = SZCA_BASE_URL + "general/getAuthServerRandomNumber"
    const val GET_SEAL_LIST = SZCA_BASE_URL + "general/listUserSeal"
    const val GET_SEAL_DATA = SZCA_BASE_URL + "general/getSealData"
    const val UPLOAD_SEAL_DATA = SZCA_BASE_URL + "general/uploadUserSealData"
    const val UPDATE_SEAL_DATA = SZCA_BASE_URL + "general/updateSealData"
    const val DELETE_SEAL = SZCA_BASE_URL + "general/deleteUserSeal"
    const val CHANGE_ACTIVATED_SEAL = SZCA_BASE_URL + "general/changeDefaultUserSeal"
    const val GET_AUTH_LOG = SZCA_BASE_URL + "general/getAuthLog"
    const val GET_LATEST_AUTH_LOG = SZCA_BASE_URL + "general/getLastAuthLog"
    const val GEN_APP_TEMP_KEY = SZCA_BASE_URL + "genAppTempKey"
    const val UPLOAD_USER_PRI_KEY = SZCA_BASE_URL + "synergy/uploadAppSubPrivateKey"
    const val GET_APP_LATEST_VERSION = SZCA_BASE_URL + "getLastAppVersion"
    /**
     * The auth-other group uses these six paths for QR code, list, confirm, cancel, scan and log,
     * plus AUTH_SET_DEFAULT_SIGNER above.
     */
    const val GET_AUTH_OTHER_QR_CODE = SZCA_BASE_URL + "general/getAuthOtherQrCode"
    const val LIST_AUTH_OTHER = SZCA_BASE_URL + "general/listAuthOther"
    const val CONFIRM_AUTH_OTHER = SZCA_BASE_URL + "general/confirmAuthOther"
    const val CANCEL_AUTH_OTHER = SZCA_BASE_URL + "general/cancelAuthOther"
    const val SCAN_AUTH_OTHER_QR_CODE = SZCA_BASE_URL + "general/scanAuthOtherQrCode"
    const val QUERY_AUTH_OTHER_LOG = SZCA_BASE_URL + "general/queryAuthOtherLog"
}
