/*
 * Immutable pair of flags, newTab and background, set once by the constructor.
 */
package app.browser.tab;

public final class OpenFlags {
  public final boolean newTab;
  public final boolean background;
  public OpenFlags(boolean newTab, boolean background) { this.newTab=newTab; this.background=background; }
}
