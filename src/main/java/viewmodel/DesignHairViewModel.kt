/*
 * Sends a photo path and image URL to a face API off the main thread, parses the JSON reply, and
 * posts it to faceLiveData on success or its error message to errorLiveData.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import api.BaiDuFaceApi
import app.common.Logger
import com.blankj.utilcode.util.GsonUtils
import com.garvetra.app_real.model.BaiDuFaceModel
import com.garvetra.app_real.model.RealBaiDuBaseResponse
import com.garvetra.app_real.model.RealPhotoFilterModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DesignHairViewModel : PhotoFilterBaseViewModel() {

    override fun loadFilterData(filePath: String, info: RealPhotoFilterModel) {
        // The !! throws if httpImgUrl is null, before any request starts.
        launchFaceRequest(filePath, info.httpImgUrl!!)
    }

    fun launchFaceRequest(path: String, url: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val resp = BaiDuFaceApi.requestFaceData(path, url)
                // A null reply posts and logs nothing, so observers see no change.
                if (resp != null) {
                    val tResp: RealBaiDuBaseResponse<BaiDuFaceModel> =
                        GsonUtils.fromJson(resp, AiFaceTypeToken().type)
                    // Only error_code 0 counts as success; any other value sends error_msg
                    // instead.
                    if (tResp.error_code == 0) {
                        faceLiveData.postValue(tResp)
                    } else {
                        errorLiveData.postValue(tResp.error_msg)
                    }
                    Logger.instance.logError(tResp.toString())
                }
            }
        }
    }

    /**
     * The TypeToken subclass keeps the nested generic arguments at runtime, so Gson can build the
     * full response type.
     */
    private class AiFaceTypeToken : TypeToken<RealBaiDuBaseResponse<BaiDuFaceModel>>()
}
