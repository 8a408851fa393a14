/*
 * First-step key-sync response with publicKey and synergyR, both empty by default.
 */
package com.daldemex.ent.app.core.model

class SyncPublicKeyResp : BaseServerResp(){
    var publicKey = ""
    var synergyR = ""
}
