/*
 * Six named scope constants, with no fields or methods of their own.
 */
package app.bridge.event;

public enum NavigationScope {
    ALL,
    MODAL,
    TO_ROOT,
    AMOUNT,
    REMAINING,
    CURRENT;
}
