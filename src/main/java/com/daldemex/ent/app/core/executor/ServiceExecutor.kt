package com.daldemex.ent.app.core.executor

/**
 * @des 业务操作固定数量线程池执行器
 */
object ServiceExecutor : FixedExecutor()
