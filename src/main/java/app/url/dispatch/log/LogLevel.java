/*
 * Three logging severities, declared from least to most severe.
 */
package app.url.dispatch.log;

public enum LogLevel {
    DEBUG,
    INFO,
    ERROR
}
