/*
 * Three log levels; ordinal() follows declaration order: DEBUG 0, INFO 1, ERROR 2.
 */
package app.network;

public enum LogLevel {
	DEBUG,
	INFO,
	ERROR;

	private LogLevel() {
	}
}
