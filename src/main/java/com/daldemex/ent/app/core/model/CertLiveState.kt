/*
 * Maps a status string to one of three certificate states.
 */
package com.daldemex.ent.app.core.model

enum class CertLiveState(val state: String) {
    NORMAL("normal"), CLOSE("close"), OVERDUE("overdue");

    companion object {
        /**
         * Matching is exact; any unknown string falls back to NORMAL.
         */
        fun getCertLiveState(state: String): CertLiveState {
            for (value in values()) {
                if (value.state == state) {
                    return value
                }
            }
            return NORMAL
        }
    }
}
