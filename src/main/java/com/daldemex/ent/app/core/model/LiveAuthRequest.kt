/*
 * Plain holder of two strings, randomNo and bizNo, both starting empty.
 */
package com.daldemex.ent.app.core.model

class LiveAuthRequest {
    var randomNo: String = ""
    var bizNo: String = ""
}
