/*
 * Synergy-sign step 2 response with synergyId and synergyT, both empty by default.
 */
package com.daldemex.ent.app.core.model

class SynSignStep2Resp : BaseServerResp() {
    var synergyId = ""
    var synergyT = ""
}
