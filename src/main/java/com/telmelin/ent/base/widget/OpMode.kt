/*
 * Chooses whether DrawingBoard strokes paint pixels or clear them.
 */
package com.telmelin.ent.base.widget

sealed class OpMode {
    object Draw : OpMode()
    object Erase : OpMode()
}
