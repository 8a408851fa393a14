package com.daldemex.ent.app.core.executor

/**
 * @des 网络业务固定数量线程池执行器
 */
object NetworkExecutor : FixedExecutor()
