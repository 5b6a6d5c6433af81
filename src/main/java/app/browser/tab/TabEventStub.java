/*
 * Empty non-final class with no fields or methods; subclasses may extend it.
 */
package app.browser.tab;

public class TabEventStub {}
