/*
 * Immutable holder pairing a URL string with a long timestamp, both set at construction.
 */
package app.browser.tab;

public class UrlStamp {
  public final String url;
  public final long timestamp;

  public UrlStamp(String url, long timestamp) {
    this.url = url;
    this.timestamp = timestamp;
  }
}
