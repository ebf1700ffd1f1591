/*
 * Receiver for a single log message string.
 */
package app.log.sink;

public interface LogSink {
    void onLog(String message);
}
