/*
 * Empty class that holds no state and has no behavior.
 */
package app.inapp.notification;

public class NotificationMarker { }
