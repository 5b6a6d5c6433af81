/*
 * Empty final class with no members; it cannot be subclassed.
 */
package app.browser.tab;

public final class TabEventSealed {}
