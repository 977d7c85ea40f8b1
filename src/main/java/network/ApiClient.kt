package network

import app.common.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit services on the app backend's base URL (AppConfig's backendUrl, read on each create). */
object ApiClient {

    private val client = OkHttpClient()

    fun <T> create(service: Class<T>): T {
        val baseUrl = AppConfig.instance.config.backendUrl
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
