/*
 * Second-step key-sync response with synergyT and sig, both empty by default.
 */
package com.daldemex.ent.app.core.model

class SyncPublicKey2Resp : BaseServerResp() {
    var synergyT = ""
    var sig = ""
}
