package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvetra.app_real.model.BaiDuFaceModel
import com.garvetra.app_real.model.RealBaiDuBaseResponse
import com.garvetra.app_real.model.RealPhotoFilterModel
import timeage.TimeAgeResponse

/**
 * The camera modes' filter screens run a filter on the photo through loadFilterData and observe
 * the live data its subclass posts to: a face merge result, a time-age result, or an error message.
 */
abstract class PhotoFilterBaseViewModel : ViewModel() {

    val faceLiveData = MutableLiveData<RealBaiDuBaseResponse<BaiDuFaceModel>>()

    val timeAgeLiveData = MutableLiveData<TimeAgeResponse>()

    val errorLiveData = MutableLiveData<String>()

    abstract fun loadFilterData(filePath: String, info: RealPhotoFilterModel)
}
