package api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import timeage.AgeInfo
import timeage.TimeAgeResponse

/** Age change through the image service (see PhotoApi). */
object TimeAgeApi {

    /** Changes the photo at path to the age in ageInfo; null on any failure or an unreadable answer. */
    fun requestTimeAge(path: String, ageInfo: AgeInfo): TimeAgeResponse? {
        val json = PhotoApi.post(PhotoApi.AGE_CHANGE_PATH, path, "&age=" + ageInfo.age) ?: return null
        return try {
            Gson().fromJson(json, TimeAgeResponse::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }
}
