/*
 * Empty type, passed to the web client constructor and ignored there.
 */
package media.parser;

public class WebClientConfig {
}
