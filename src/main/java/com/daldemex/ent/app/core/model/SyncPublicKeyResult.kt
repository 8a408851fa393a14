/*
 * Plain holder of synergyT and token; unlike the response models, it extends nothing.
 */
package com.daldemex.ent.app.core.model

class SyncPublicKeyResult {
    var synergyT: String = ""
    var token: String = ""
}
