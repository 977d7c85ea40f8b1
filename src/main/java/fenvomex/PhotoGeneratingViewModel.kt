/*
 * Sends a photo file to one of four PhotoApi operations on the IO dispatcher, parses the JSON
 * reply with Gson and publishes the result through LiveData. The xiuFu, youHua and quWu paths
 * share one flow: a model with a non-empty image goes to that operation's own LiveData, otherwise
 * a failure text goes to the shared messageLiveData. The background-change path instead needs a
 * non-empty foreground, renders it onto a template with ChangeBgRenderer and posts the Bitmap. A
 * null response posts nothing, so observers see neither a result nor a message.
 */
package fenvomex

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.PhotoApi
import app.common.Logger
import base.RequestViewModel
import com.blankj.utilcode.util.GsonUtils
import com.garvetra.app_real.model.BaiDuCommonModel
import com.garvetra.app_real.model.BaiduChangeBgModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import render.ChangeBgRenderer
import com.google.gson.reflect.TypeToken

/**
 * 生成照片视图模型
 */
class PhotoGeneratingViewModel : RequestViewModel() {

    /**
     * Each TypeToken subclass captures its generic type, so `.type` hands Gson the full Type to
     * parse into.
     */
    private class ChangeBgModelType : TypeToken<BaiduChangeBgModel>()
    private class XiuFuModelType : TypeToken<BaiDuCommonModel>()
    private class YouHuaModelType : TypeToken<BaiDuCommonModel>()
    private class QuWuModelType : TypeToken<BaiDuCommonModel>()

    val TAG = "PhotoGenerateViewModel"

    val messageLiveData = MutableLiveData<String>()
    val bitmapLiveData = MutableLiveData<Bitmap>()

    val xiuFuLiveData = MutableLiveData<BaiDuCommonModel>()

    fun getXiuFuData(filePath : String){
        viewModelScope.launch {
            // postValue is needed on this IO thread because LiveData only allows setValue on the
            // main thread.
            withContext(Dispatchers.IO){
                val resp = PhotoApi.xiuFu(filePath)
                if (resp != null){
                    // The parsed model is read without a null check, unlike the background-change
                    // path.
                    val model = GsonUtils.fromJson<BaiDuCommonModel>(resp, XiuFuModelType().type)
                    if(!model.image.isNullOrEmpty()){
                        xiuFuLiveData.postValue(model)
                    }else{
                        messageLiveData.postValue("生成失败")
                    }
                    // The model is logged at error level after both outcomes, not only on failure.
                    Logger.instance.logError("$model")
                }
            }
        }
    }

    //优化
    val youHuaLiveData = MutableLiveData<BaiDuCommonModel>()

    fun getYouHuaData(filePath : String,option : String){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // option is passed through to the API unchanged and is not checked here.
                val resp = PhotoApi.youHua(filePath,option)
                if (resp != null){
                    val model = GsonUtils.fromJson<BaiDuCommonModel>(resp, YouHuaModelType().type)
                    if(!model.image.isNullOrEmpty()){
                        youHuaLiveData.postValue(model)
                    }else{
                        messageLiveData.postValue("生成失败")
                    }
                    Logger.instance.logError("$model")
                }
            }
        }
    }

    val quWuLiveData = MutableLiveData<BaiDuCommonModel>()

    fun getQuWuData(filePath : String){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                val resp = PhotoApi.quWu(filePath)
                if (resp != null){
                    val model = GsonUtils.fromJson<BaiDuCommonModel>(resp, QuWuModelType().type)
                    if(!model.image.isNullOrEmpty()){
                        quWuLiveData.postValue(model)
                    }else{
                        messageLiveData.postValue("生成失败")
                    }
                    Logger.instance.logError("$model")
                }
            }
        }
    }

    fun getChangeBgData(
        filePath: String,
        templateUrl: String
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val changeBg = PhotoApi.changeBg(filePath)
                if(changeBg != null){
                    // Declared nullable so that an unparseable or empty body can reach the
                    // combined check below.
                    val model: BaiduChangeBgModel? = GsonUtils.fromJson(changeBg, ChangeBgModelType().type)
                    val foreground = model?.foreground
                    // A null model, a missing foreground and an empty foreground all produce the
                    // same failure message.
                    if(model == null || foreground == null || foreground.isEmpty()){
                        messageLiveData.postValue("生成失败")
                    }else {
                        // Rendering also runs on the IO dispatcher, and a null bitmap counts as a
                        // failure.
                        val bitmap = ChangeBgRenderer.render(templateUrl, model)
                        if (bitmap != null) {
                            bitmapLiveData.postValue(bitmap)
                        } else {
                            messageLiveData.postValue("生成失败")
                        }
                    }

                    // When model is null this logs the text "null".
                    Logger.instance.logError("$model")
                }
            }
        }
    }
}
