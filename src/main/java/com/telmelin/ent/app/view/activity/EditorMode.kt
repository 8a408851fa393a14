package com.telmelin.ent.app.view.activity

/**
 * 编辑模式
 *
 * @see Add 新增
 * @see Update 编辑
 */
sealed class EditorMode {

    /**
     * Sealed with two objects, so a when over both is exhaustive.
     */
    object Add : EditorMode()

    object Update : EditorMode()
}
