/*
 * Global logging switch, on by default; any code may change it.
 */
package app.network;

public final class LogConfig {
	static public boolean enabled = true;
}
