package api

import android.util.Base64
import app.common.AppConfig
import app.common.HttpUtil
import app.common.Logger
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

/**
 * Image service requests. Each sends the image file as base64 in the url-encoded form field
 * "image", with the access token from the service's token endpoint, and returns the service's JSON
 * text, or null on any failure (missing file, no token, network error). The service's paths are
 * all here; its base URL is AppConfig's imageServiceUrl.
 */
object PhotoApi {

    private const val TOKEN_PATH = "/oauth/2.0/token"
    private const val REPAIR_PATH = "/rest/2.0/image-process/v1/image_definition_enhance"
    private const val STYLE_PATH = "/rest/2.0/image-process/v1/style_trans"
    private const val DEHAZE_PATH = "/rest/2.0/image-process/v1/dehaze"
    private const val BODY_SEG_PATH = "/rest/2.0/image-classify/v1/body_seg"
    internal const val FACE_MERGE_PATH = "/rest/2.0/face/v1/merge"
    internal const val AGE_CHANGE_PATH = "/rest/2.0/face/v1/editattr"

    private var token: String? = null
    private var tokenServiceUrl: String? = null
    private var tokenExpiresAt = 0L

    /** Repair. */
    fun xiuFu(filePath: String): String? = post(REPAIR_PATH, filePath, "")

    /** Oil painting in the style named by option (e.g. "cartoon"). */
    fun youHua(filePath: String, option: String): String? =
        post(STYLE_PATH, filePath, "&option=" + encode(option))

    /** Dehaze. */
    fun quWu(filePath: String): String? = post(DEHAZE_PATH, filePath, "")

    /** Person cut-out; the answer's foreground is a PNG, transparent around the person. */
    fun changeBg(filePath: String): String? = post(BODY_SEG_PATH, filePath, "&type=foreground")

    /** Posts the file's image and the extra form fields (each "&name=value", value url-encoded). */
    internal fun post(path: String, filePath: String, extraFields: String): String? {
        return try {
            val image = Base64.encodeToString(File(filePath).readBytes(), Base64.NO_WRAP)
            val token = accessToken() ?: return null
            HttpUtil.postWithToken(
                AppConfig.instance.config.imageServiceUrl + path, token,
                "application/x-www-form-urlencoded", "image=" + encode(image) + extraFields
            )
        } catch (e: Exception) {
            Logger.instance.logNetWarn("$path failed: $e")
            null
        }
    }

    internal fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    /** The cached token while it is unexpired and for the current service address, else a new one. */
    @Synchronized
    private fun accessToken(): String? {
        val config = AppConfig.instance.config
        if (token != null && tokenServiceUrl == config.imageServiceUrl && System.currentTimeMillis() < tokenExpiresAt) {
            return token
        }
        val answer = JSONObject(
            HttpUtil.postRaw(
                config.imageServiceUrl + TOKEN_PATH, "application/x-www-form-urlencoded",
                "grant_type=client_credentials&client_id=" + encode(config.apiKey) +
                    "&client_secret=" + encode(config.secretKey), "UTF-8"
            )
        )
        val newToken = answer.optString("access_token")
        if (newToken.isEmpty()) {
            return null
        }
        token = newToken
        tokenServiceUrl = config.imageServiceUrl
        tokenExpiresAt = System.currentTimeMillis() + answer.optLong("expires_in") * 1000
        return newToken
    }
}
