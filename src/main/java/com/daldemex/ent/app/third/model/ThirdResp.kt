package com.daldemex.ent.app.third.model

/**
 * What every answer to a third-party app carries: 0 for success, else the error code and message.
 */
open class ThirdResp(open val errorCode: Int, open val errorMsg: String)
