package app.browser.media.download;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A download URL split into parts that can be changed and joined again. A URL without a scheme
 * is read as http; the port defaults to the scheme's; userInfo is "" when absent; path keeps the
 * query and is "/" when empty.
 */
public class ParsedUrl {
    public String scheme;
    public String host;
    public int port;
    public String path;
    public String userInfo;

    public ParsedUrl(String address) throws MalformedURLException {
        if (address == null) throw new MalformedURLException("null url");
        URL url = new URL(address.contains("://") ? address : "http://" + address);
        scheme = url.getProtocol();
        host = url.getHost();
        if (host == null || host.isEmpty()) throw new MalformedURLException("no host: " + address);
        port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        path = url.getFile().isEmpty() ? "/" : url.getFile();
        userInfo = url.getUserInfo() != null ? url.getUserInfo() : "";
    }
}
