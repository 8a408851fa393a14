package com.telmelin.ent.app.view.fragment

/**
 * The steps of the face check: not started, ready to record, recording, done.
 */
enum class ViewState {
    INIT, Start, Process, Finish
}
