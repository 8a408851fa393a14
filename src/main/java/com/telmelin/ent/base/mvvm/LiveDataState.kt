/*
 * Two loading states: work started and work finished.
 */
package com.telmelin.ent.base.mvvm

/**
 * @Description: View 状态
 */
sealed class LiveDataState {
    object InProgress : LiveDataState()
    object Complete : LiveDataState()
}
