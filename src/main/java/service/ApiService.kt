package service

import com.garvetra.common.api.base.BaseResponse
import com.garvetra.common.model.ConfigModel
import com.garvetra.common.model.UserInfoModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The app backend. */
interface ApiService {

    /** Creates the user of the body's device id, or gives the one it already has. */
    @POST("api/user/createOrQuery")
    suspend fun createUser(@Body body: RequestBody): BaseResponse<UserInfoModel>

    @POST("api/config")
    suspend fun getConfig(@Body body: RequestBody): BaseResponse<ConfigModel>
}
