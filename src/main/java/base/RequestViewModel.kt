package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvetra.common.api.base.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** View model base for app backend requests. */
open class RequestViewModel : ViewModel() {

    /**
     * Runs block on the IO dispatcher and posts its response to liveData. A failure (network error,
     * unreadable answer) posts a response with code -1 and the failure as msg. showLoading is not
     * acted on: no caller asks for it.
     */
    fun <T> launchRequest(
        block: suspend () -> BaseResponse<T>,
        liveData: MutableLiveData<BaseResponse<T>>,
        showLoading: Boolean
    ) {
        viewModelScope.launch {
            try {
                liveData.postValue(withContext(Dispatchers.IO) { block() })
            } catch (e: Exception) {
                liveData.postValue(BaseResponse(-1, e.toString(), null))
            }
        }
    }
}
