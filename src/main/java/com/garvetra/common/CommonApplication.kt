/*
 * On creation, stores itself as the shared context, initializes Utils and PrefsStore, and then
 * saves the device id.
 */
package com.garvetra.common

import android.app.Application
import android.content.Context
import app.common.DeviceInfo
import app.common.PrefsStore
import com.blankj.utilcode.util.Utils

open class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Utils.init(this)
        // PrefsStore is initialized before the putString below uses it.
        PrefsStore.getInstance().init(this)
        // The device id goes with every ad request under this key.
        PrefsStore.getInstance().putString("oaIdOrImei", DeviceInfo.instance.getDeviceId())
    }

    companion object {
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }
}
