/*
 * Sends a photo path and age settings to a time-age API on the IO dispatcher, and posts the
 * response to timeAgeLiveData or its error message to errorLiveData.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import api.TimeAgeApi
import app.common.Logger
import com.garvetra.app_real.model.RealPhotoFilterModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timeage.AgeInfo
import timeage.TimeAgeResponse

class TimeAgeViewModel: PhotoFilterBaseViewModel() {

    override fun loadFilterData(filePath: String, info: RealPhotoFilterModel) {
        // The !! throws if ageInfo is null, before any coroutine is launched.
        launchTimeAgeRequest(filePath, info.ageInfo!!)
    }

    fun launchTimeAgeRequest(path: String, ageInfo: AgeInfo) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val timeAgeResponse: TimeAgeResponse? = TimeAgeApi.requestTimeAge(path, ageInfo)
                // A null response ends the coroutine without posting or logging anything.
                if (timeAgeResponse != null) {
                    // No error message means the request succeeded
                    if (timeAgeResponse.errorMessage.isNullOrEmpty()) {
                        Logger.instance.logError("api成功")
                        // postValue is needed because this runs on the IO dispatcher, not the main
                        // thread.
                        timeAgeLiveData.postValue(timeAgeResponse)
                    } else {
                        Logger.instance.logError("api失败")
                        errorLiveData.postValue(timeAgeResponse.errorMessage)
                    }
                }
            }
        }

    }

}
