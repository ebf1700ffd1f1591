package app.ui.client.config;

/**
 * The client configuration that an app may hand to AppSettings.clientConfig; the app sets none.
 */
public interface ClientConfig {
}
