/*
 * Closed set of four singleton dialog outcomes, usable in exhaustive when expressions.
 */
package com.telmelin.ent.base.util

sealed class DialogAction {
    object Positive : DialogAction()
    object Negative : DialogAction()
    object Neutral : DialogAction()
    object Cancel : DialogAction()
}
