/*
 * Declares an empty class with no fields or methods.
 */
package browser.webview;

public class WebViewHelper {
}
