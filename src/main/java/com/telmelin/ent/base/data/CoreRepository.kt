package com.telmelin.ent.base.data

import com.daldemex.ent.app.core.sdk.CoreSdk

/**
 * 持有[CoreSdk]的仓库基类，需要使用[CoreSdk]的仓库请继承[CoreRepository]
 */
abstract class CoreRepository(
    protected val coreSdk: CoreSdk
)
