/*
 * Checks that SplashViewModel calls go through the SDK to a ServerStandIn and come back in its
 * LiveData as LiveDataValue.Success or, once the server is gone, as Failure.
 */
package com.telmelin.ent.app.viewmodel

import android.os.Looper
import com.daldemex.ent.app.core.model.RegisterMethod
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ServerStandIn

@RunWith(RobolectricTestRunner::class)
class ViewModelSdkTest : AppTest() {
    private val server = ServerStandIn()

    @After
    fun stop() = server.close()

    /**
     * Up to 100 rounds of draining the main looper and sleeping 50 ms, about five seconds, before
     * failing with no value.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no value")
    }

    @Test
    fun aCallReachesTheSdkAndAnSdkErrorComesBackAsFailure() {
        AppBehindLicence.start(server)
        server.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify"
        val vm = AppBehindLicence.get<SplashViewModel>()
        vm.getServerConfig()
        val config = await { vm.serverConfigLiveData.value } as LiveDataValue.Success
        assertEquals(RegisterMethod.LIVE_AUTH, config.data.registerMethod)

        // Closing the server first makes checkServerState fail; the failure must carry code
        // 6710004 with the network-error message.
        server.close()
        vm.checkServerState()
        val failure = await { vm.serverStateLiveData.value } as LiveDataValue.Failure
        assertEquals(6710004 to "网络错误", failure.errorCode to failure.errorMsg)
    }
}
