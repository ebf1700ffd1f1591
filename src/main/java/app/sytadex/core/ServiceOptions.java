/*
 * Marker interface with no members, the options type passed to ServiceFactory.create.
 */
package app.sytadex.core;

public interface ServiceOptions {}
