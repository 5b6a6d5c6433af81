package app.browser.tab;

/** A URL to open and where to open it. */
public final class OpenRequest {
  public enum Location { NEW_TAB, BACKGROUND, INCOGNITO }
  public final String url;
  public final Location location;
  /**
   * With no location given, the request opens in a new tab.
   */
  public OpenRequest(String url) { this.url=url; this.location=Location.NEW_TAB; }
  public OpenRequest(String url, Location where) { this.url=url; this.location=where; }
}
