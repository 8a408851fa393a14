/*
 * Plain settings holder: key sizes default to zero, algorithm names to empty, and apiHashCount to
 * 3.
 */
package com.daldemex.ent.app.core.model

class NativeLibConfig {
    var caAsymKeySize: Int = 0
    var caSymKeySize: Int = 0
    var apiHashCount: Int = 3
    var caHashAlgo: String = ""
    var caAsymAlgo: String = ""
    var caSymAlgo: String = ""
}
