/*
 * Serializes request models to JSON bodies and hands each API call, with its target LiveData, to
 * the inherited launchRequest.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.JsonBody
import base.RequestViewModel
import com.blankj.utilcode.util.GsonUtils
import com.garvetra.common.api.base.BaseResponse
import com.garvetra.common.model.ConfigModel
import com.garvetra.common.model.ConfigModelReq
import com.garvetra.common.model.CreateUserReq
import com.garvetra.common.model.UserInfoModel
import network.ApiClient
import service.ApiService

class MainViewModel : RequestViewModel()  {

    /** 用户信息返回 **/
    val userInfoLiveData = MutableLiveData<BaseResponse<UserInfoModel>>()
    /**
     * Target passed to launchRequest by getConfigInfo; observers read the configuration from here.
     */
    val configLiveData = MutableLiveData<BaseResponse<ConfigModel>>()


    /**
     * 创建或查询用户
     */
    fun createUserOrQuery(
        createUserReq: CreateUserReq
    ) {
        launchRequest({
            // The request model becomes a JSON string via Gson, then is wrapped as a request body.
            val body = JsonBody.instance.toJsonRequestBody(GsonUtils.toJson(createUserReq))
            ApiClient.create(ApiService::class.java).createUser(body)
        }, userInfoLiveData, false)
    }

    /**
     * 拉取配置信息
     */
    fun getConfigInfo(configModelReq: ConfigModelReq) {
        // Both methods pass false as the third launchRequest argument, so the two requests behave
        // alike in that respect.
        launchRequest({
            val body = JsonBody.instance.toJsonRequestBody(GsonUtils.toJson(configModelReq))
            ApiClient.create(ApiService::class.java).getConfig(body)
        }, configLiveData, false)
    }

}
