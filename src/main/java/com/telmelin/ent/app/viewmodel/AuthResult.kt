/*
 * Holds an AuthType together with an immutable Boolean result flag.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.AuthType

class AuthResult(val authType: AuthType, val result: Boolean)
