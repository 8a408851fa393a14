package com.daldemex.ent.app.core.executor

/**
 * @des 只关注成功的回调
 */
class SilentCoreCallback<T> : CoreCallbackAdapter<T>()
