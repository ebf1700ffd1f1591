package app.log;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function3;
import kotlin.text.Charsets;

import app.network.DebugLogFunction;
import app.network.ErrorLogFunction;
import app.network.InfoLogFunction;
import app.network.LogConfig;
import app.network.LogLevel;

public final class AppLog {

    /**
     * Logging helper function. Does nothing unless logging is enabled.
     *
     * @param TAG Log tag
     * @param message Log message
     * @param logLevel Log level; DEBUG when bit 4 of defaultMask is set
     * @param showStack Will show stack trace if true; false when bit 8 of defaultMask is set
     * @param defaultMask Bit mask of the arguments that take their default value
     */
    public static void log(
            String TAG, String message, LogLevel logLevel, boolean showStack, int defaultMask) {
        if ((defaultMask & 4) != 0) {
            logLevel = LogLevel.DEBUG;
        }
        if ((defaultMask & 8) != 0) {
            showStack = false;
        }

        if (!LogConfig.enabled) {
            return;
        }

        Exception exception = (showStack) ? new Exception() : null;
        Function3 logFunction;
        switch (logLevel) {
            case DEBUG:
                logFunction = DebugLogFunction.instance;
                break;
            case INFO:
                logFunction = InfoLogFunction.instance;
                break;
            case ERROR:
                logFunction = ErrorLogFunction.instance;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        logFunction.invoke(TAG, message, exception);
    }

    /**
     * Logs at DEBUG level without a stack trace: the form with both defaults.
     */
    public static void log(String TAG, String message) {
        log(TAG, message, null, false, 12);
    }

    public static long getColorCompat(Context context, int colorResId) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ? context.getColor(colorResId)
            : context.getResources().getColor(colorResId);
    }

    /**
     * URL-encodes the text as UTF-8; returns it unchanged if the encoding is not supported.
     */
    public static final String urlEncode(String str) {
        try {
            str = URLEncoder.encode(str, Charsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }
}
