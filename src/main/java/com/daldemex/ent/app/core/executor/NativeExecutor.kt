package com.daldemex.ent.app.core.executor

/**
 * @des JNI 相关操作执行单线程的执行器
 */
object NativeExecutor : SingleExecutor()
