/*
 * Sends every public method through the private log, so all events end up as info lines in Logger.
 * Each report/log pair takes the same arguments and writes the same line. @JvmStatic lets Java
 * call them as static methods on EventLogger.
 */
package analytics

import app.common.Logger

/**
 * Page and tap events. The analytics service is not available, so they go to the app's log.
 */
object EventLogger {

    @JvmStatic
    fun reportReplaceBg(event: String, param: String?) = log(event, param)

    @JvmStatic
    fun reportRepair(event: String) = log(event, null)

    @JvmStatic
    fun reportOilPainting(event: String) = log(event, null)

    @JvmStatic
    fun reportSharpening(event: String) = log(event, null)

    @JvmStatic
    fun logReplaceBg(event: String, param: String?) = log(event, param)

    @JvmStatic
    fun logRepair(event: String) = log(event, null)

    @JvmStatic
    fun logOilPainting(event: String) = log(event, null)

    @JvmStatic
    fun logSharpen(event: String) = log(event, null)

    @JvmStatic
    fun logEventWithParam(event: String, param: String?) = log(event, param)

    @JvmStatic
    fun logEvent(event: String) = log(event, null)

    @JvmStatic
    fun logEventPageView(event: String) = log(event, null)

    @JvmStatic
    fun logPage(event: String) = log(event, null)

    @JvmStatic
    fun logNewUserSubscribe(event: String) = log(event, null)

    @JvmStatic
    fun logTimeCameraShoot(event: String) = log(event, null)

    @JvmStatic
    fun logAiFaceShoot(event: String) = log(event, null)

    @JvmStatic
    fun logBackgroundShoot(event: String, param: String?) = log(event, param)

    @JvmStatic
    fun logCartoonFaceShoot(event: String) = log(event, null)

    @JvmStatic
    fun logHairstyleShoot(event: String) = log(event, null)

    /**
     * Without a param the line is the event alone, e.g. ("open", null) gives "event: open". With
     * one, it is appended after a comma, e.g. ("bg", "blue") gives "event: bg, blue". An empty
     * param is not null, so ("bg", "") gives "event: bg, ".
     */
    private fun log(event: String, param: String?) {
        Logger.instance.logInfo(if (param == null) "event: $event" else "event: $event, $param")
    }
}
