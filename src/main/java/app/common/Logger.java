/*
 * Writes log lines only when the configured channel equals "wei_guang_preview", so any other
 * channel logs nothing. The config is read on every call. Error and info lines use the tag
 * "qq_log", and the three network levels use "qq_net". A null message is logged as the text
 * "null".
 */
package app.common;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {

    public static final Logger instance = new Logger();

    public final void logError(String msg) {
        if (Intrinsics.areEqual(AppConfig.instance.getConfig().getChannel(), "wei_guang_preview")) {
            Log.e("qq_log", String.valueOf(msg));
        }
    }
    public final void logInfo(String msg) {
        if (Intrinsics.areEqual(AppConfig.instance.getConfig().getChannel(), "wei_guang_preview")) {
            Log.i("qq_log", String.valueOf(msg));
        }
    }

    public final void logNetWarn(String msg) {
        if (Intrinsics.areEqual(AppConfig.instance.getConfig().getChannel(), "wei_guang_preview")) {
            Log.w("qq_net", String.valueOf(msg));
        }
    }

    public final void logNetDebug(String msg) {
        if (Intrinsics.areEqual(AppConfig.instance.getConfig().getChannel(), "wei_guang_preview")) {
            Log.d("qq_net", String.valueOf(msg));
        }
    }

    public final void logNetInfo(String msg) {
        if (Intrinsics.areEqual(AppConfig.instance.getConfig().getChannel(), "wei_guang_preview")){
            Log.i("qq_net", String.valueOf(msg));
        }
    }
}
