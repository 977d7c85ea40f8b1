package testsupport

import app.common.AppConfig
import standin.StandInServer

/** Starts the stand-in server once on a free local port and points the app's settings at it. */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(0) }

    fun use(): StandInServer {
        val url = "http://localhost:${server.port()}"
        AppConfig.instance.config.imageServiceUrl = url
        AppConfig.instance.config.backendUrl = url
        return server
    }
}
