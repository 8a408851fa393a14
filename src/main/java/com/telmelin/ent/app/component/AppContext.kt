package com.telmelin.ent.app.component

import android.content.ContextWrapper

/**
 * 方便使用Context ,封装一个ContextWrapper
 */
object AppContext : ContextWrapper(context!!)
