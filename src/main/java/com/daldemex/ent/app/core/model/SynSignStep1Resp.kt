/*
 * Synergy-sign step 1 response with an id, synergyR and synergyRR, all empty by default.
 */
package com.daldemex.ent.app.core.model

class SynSignStep1Resp : BaseServerResp() {
    var synergyId = ""
    var synergyR = ""
    var synergyRR = ""
}
