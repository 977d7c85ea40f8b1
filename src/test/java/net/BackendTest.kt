/*
 * Checks MainViewModel's app backend requests against the server StandIn.use() prepares before
 * each test. Each request is started, settle() waits for it and delivers what it posted, and then
 * the live data is read.
 */
package net

import app.common.AppConfig
import app.common.DeviceInfo
import com.garvetra.common.model.ConfigModelReq
import com.garvetra.common.model.CreateUserReq
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandIn
import viewmodel.MainViewModel

@RunWith(RobolectricTestRunner::class)
class BackendTest {

    @Before
    fun setUp() {
        StandIn.use()
    }

    @Test
    fun createUserOrQueryGivesOneUserPerDeviceAndConfigComes() {
        val id = DeviceInfo.instance.getDeviceId()
        // Two fresh view models asking with one device id must receive equal user data, so the
        // second request finds the existing user rather than making another.
        val users = List(2) {
            MainViewModel().apply { createUserOrQuery(CreateUserReq(id)); settle() }.userInfoLiveData.value!!
        }
        assertEquals(200, users[0].code)
        assertEquals(id, users[0].data!!.deviceId)
        assertEquals(users[0].data, users[1].data)
        val vm = MainViewModel()
        vm.getConfigInfo(ConfigModelReq("wei_guang_preview"))
        vm.settle()
        assertEquals("wei_guang_preview", vm.configLiveData.value!!.data!!.channel)
    }

    @Test
    fun backendFailurePostsAnErrorResponse() {
        // Appending a path the backend has no route under makes the request fail, and the failure
        // arrives as a response with code -1 rather than a thrown exception.
        AppConfig.instance.config.backendUrl += "/gone"
        val vm = MainViewModel()
        vm.createUserOrQuery(CreateUserReq("d1"))
        vm.settle()
        assertEquals(-1, vm.userInfoLiveData.value!!.code)
    }
}
