/*
 * Declares the app's Koin dependency graph: one shared Room-style database, its DAOs, the network
 * API and a repository per feature area as singletons, plus the ViewModel factories for each
 * screen. The DAO singletons are all taken from the one AppDatabase singleton, so they share a
 * single database instance. Repositories take their constructor argument from the graph by type.
 * The five feature modules are gathered into one list so they can be loaded together at startup.
 */
package com.telmelin.ent.app.module

import com.telmelin.ent.app.data.db.AppDataDao
import com.telmelin.ent.app.data.db.AppDatabase
import com.telmelin.ent.app.data.db.SerActMapDao
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.repository.CertRepository
import com.telmelin.ent.app.repository.UserRepository
import com.telmelin.ent.app.viewmodel.AuthCodeLoginViewModel
import com.telmelin.ent.app.viewmodel.AuthMsgCheckViewModel
import com.telmelin.ent.app.viewmodel.AuthShowQRCodeViewModel
import com.telmelin.ent.app.viewmodel.AuthSuccessViewModel
import com.telmelin.ent.app.viewmodel.AuthUserListViewModel
import com.telmelin.ent.app.viewmodel.AuthViewModel
import com.telmelin.ent.app.viewmodel.AuthorizationRecordViewModel
import com.telmelin.ent.app.viewmodel.AuthorizedUserDetailViewModel
import com.telmelin.ent.app.viewmodel.CertViewModel
import com.telmelin.ent.app.viewmodel.CreateCertViewModel
import com.telmelin.ent.app.viewmodel.HomeViewModel
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.app.viewmodel.LockViewModel
import com.telmelin.ent.app.viewmodel.MainViewModel
import com.telmelin.ent.app.viewmodel.MineViewModel
import com.telmelin.ent.app.viewmodel.PDFShowViewModel
import com.telmelin.ent.app.viewmodel.SealEditorViewModel
import com.telmelin.ent.app.viewmodel.SealListViewModel
import com.telmelin.ent.app.viewmodel.ServerListViewModel
import com.telmelin.ent.app.viewmodel.ServerSettingViewModel
import com.telmelin.ent.app.viewmodel.SplashViewModel
import com.telmelin.ent.app.viewmodel.WebViewModel
import com.telmelin.ent.base.data.CacheDao
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // 数据库实例
    single<AppDatabase> {
        AppDatabase.buildDatabase(androidContext())
    }
    // 缓存Dao
    single<CacheDao> {
        // Every DAO is fetched from the AppDatabase singleton, so all DAOs work against that same
        // database.
        get<AppDatabase>().cacheDao()
    }
    // 应用数据Dao
    single<AppDataDao> {
        get<AppDatabase>().appDataDao()
    }
    // 服务端数据Dao
    single<ServerDataDao> {
        get<AppDatabase>().serverDataDao()
    }
    // 映射Dao
    single<SerActMapDao> {
        get<AppDatabase>().serActMapDao()
    }
    // 网络接口
    single<AppCoreApi> {
        // Built with no arguments, so it needs nothing else from the graph.
        AppCoreApi()
    }
    // 应用仓库
    single<AppRepository> {
        // get() picks a definition by the type of the constructor parameter. If no loaded module
        // supplies that type, injection fails at runtime on first use rather than at startup.
        AppRepository(get())
    }

    // 开屏页 ViewModel
    viewModel<SplashViewModel> {
        SplashViewModel()
    }
    // 服务端列表 ViewModel
    viewModel<ServerListViewModel> {
        ServerListViewModel()
    }
    // 服务端设置 ViewModel
    viewModel<ServerSettingViewModel> {
        ServerSettingViewModel()
    }
    // 主页 ViewModel
    viewModel<MainViewModel> {
        MainViewModel()
    }
    // 首页 ViewModel
    viewModel<HomeViewModel> {
        HomeViewModel()
    }
    // 我的(个人中心)页 ViewModel
    viewModel<MineViewModel> {
        MineViewModel()
    }
    // WebView ViewModel
    viewModel<WebViewModel> {
        WebViewModel()
    }
    // 锁屏页 ViewModel
    viewModel<LockViewModel> {
        LockViewModel()
    }
    // PDF查看页 ViewModel
    viewModel<PDFShowViewModel> {
        PDFShowViewModel()
    }
}

val userModule = module {
    // 用户仓库
    single<UserRepository> {
        // get() searches every module loaded into the same Koin application. This module therefore
        // works only when it is loaded together with whichever module defines the type that
        // UserRepository's constructor needs.
        UserRepository(get())
    }
    // 授权码登录页 ViewModel
    viewModel<AuthCodeLoginViewModel> {
        AuthCodeLoginViewModel()
    }
    // 实名认证页 ViewModel
    viewModel<IdentityAuthViewModel> {
        // androidApplication() fails unless the context given to Koin at startup is an
        // Application.
        IdentityAuthViewModel(androidApplication())
    }
}

val certModule = module {
    // 数字证书仓库
    single<CertRepository> {
        CertRepository(get())
    }
    // 创建证书页 ViewModel
    viewModel<CreateCertViewModel> {
        CreateCertViewModel()
    }
    // 证书页 ViewModel
    viewModel<CertViewModel> {
        CertViewModel()
    }
}

val authModule = module {
    // 授权仓库
    single<AuthRepository> {
        AuthRepository(get())
    }
    // 授权页 ViewModel
    viewModel<AuthViewModel> {
        AuthViewModel()
    }
    // 印章列表 ViewModel
    viewModel<SealListViewModel> {
        SealListViewModel()
    }
    // 印章编辑页 ViewModel
    viewModel<SealEditorViewModel> {
        SealEditorViewModel()
    }
}

val authOtherModule = module {
    // 授权人授权仓库
    single<AuthOtherRepository> {
        AuthOtherRepository(get())
    }
    // 授权人列表页 ViewModel
    viewModel<AuthUserListViewModel> {
        AuthUserListViewModel()
    }
    // 授权记录页 ViewModel
    viewModel<AuthorizationRecordViewModel> {
        AuthorizationRecordViewModel()
    }
    // 显示二维码页 ViewModel
    viewModel<AuthShowQRCodeViewModel> {
        AuthShowQRCodeViewModel()
    }
    // 信息校验页 ViewModel
    viewModel<AuthMsgCheckViewModel> {
        AuthMsgCheckViewModel()
    }
    // 授权成功页 ViewModel
    viewModel<AuthSuccessViewModel> {
        AuthSuccessViewModel()
    }
    // 授权人详情页 ViewModel
    viewModel<AuthorizedUserDetailViewModel> {
        AuthorizedUserDetailViewModel()
    }
}

/**
 * Passing this list to Koin at startup loads all five modules together. If two modules define the
 * same type, the later definition takes precedence or raises an error, depending on how Koin's
 * override setting is configured.
 */
val appModules = listOf(
    appModule,
    userModule,
    certModule,
    authModule,
    authOtherModule
)
