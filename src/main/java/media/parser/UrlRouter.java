/*
 * Picks the parser for a media URL and starts it, returning true once a parser has been launched.
 * Empty URLs and URLs that HttpGetter.isYoutubeUrl accepts return false at once. Next, the shared
 * ScriptParser module model is asked for a matching item, and a match starts a ScriptParser. Only
 * a forced item ends the call there. Otherwise HttpGetter.checkAvailableDownload classifies the
 * URL into one of six types, and each type branch checks URL substrings and builds a referer. That
 * referer is either the given one or a decoded prefix plus an id or the current time. The branch
 * then splits the trimmed URL on a decoded separator and calls startParsing.
 */
package media.parser;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.text.StringDecoder;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.ModelModule;
import com.greendao.orm.bmodel.ModelModuleItem;
import com.lorrenix.app.MyApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util.Interpolations;

public class UrlRouter {

	public static boolean handleUrl(String url, String referer, String pageUrl, MediaParser.OnMoviesGotListener onMoviesGotListener) {
		boolean handled;
		if (!TextUtils.isEmpty(url)) {
			handled = false;
			if (!HttpGetter.isYoutubeUrl(url)) {
				// Seconds since the epoch, used as the referer suffix when no id can be found.
				long currentTime = System.currentTimeMillis() / 1000;
				String moduleReferer;
				if (TextUtils.isEmpty(referer)) {
					moduleReferer = StringDecoder.decode(273) + currentTime;
				} else {
					moduleReferer = referer;
				}
				ModelModuleItem moduleItem;
				ModelModule modelModule;
				// ScriptParser.moduleModel is static and shared by all calls. It is built on first
				// need, and if build returns null the module step is skipped with handled left
				// false.
				MediaParser parser = new ScriptParser(onMoviesGotListener);
				if (ScriptParser.moduleModel == null) {
					ScriptParser.moduleModel = ModelModule.build();
				}
				modelModule = ScriptParser.moduleModel;
				if (modelModule != null) {
					moduleItem = modelModule.getModuleItem(url);
					if (moduleItem == null) {
						handled = false;
					} else {
						parser.referer = moduleReferer;
						String urlString = url.trim();
						if (!TextUtils.isEmpty(urlString)) {
							// split drops trailing empty strings, so a URL made only of separators
							// yields zero pieces. The fallback then passes the whole string as the
							// single URL. Every branch below repeats this step.
							String[] urls = urlString.split(StringDecoder.decode(201));
							if (urls.length == 0) {
								urls = new String[]{urlString};
							}
							parser.startParsing(urls, pageUrl);
						}
						// Only a forced module stops the built-in parsers from running as well
						handled = moduleItem.isForce();
					}
				}
				if (handled) {
					return true;
				} else {
					// 65535 matches no case below, so an unrecognised type falls through to return
					// false. The hashCode switch picks a candidate and equals confirms it, because
					// two different strings can share a hash.
					char c = 65535;
					String foundType = HttpGetter.checkAvailableDownload(url);
					switch (foundType.hashCode()) {
						case -1473409395:
							if (foundType.equals(StringDecoder.decode(278))) {
								c = 4;
							}
							break;
						case -159567326:
							if (foundType.equals(StringDecoder.decode(279))) {
								c = 5;
							}
							break;
						case -156125571:
							if (foundType.equals(StringDecoder.decode(276))) {
								c = 2;
							}
							break;
						case 93166550:
							if (foundType.equals(StringDecoder.decode(275))) {
								c = 1;
							}
							break;
						case 112202875:
							if (foundType.equals(StringDecoder.decode(274))) {
								c = 0;
							}
							break;
						case 729407191:
							if (foundType.equals(StringDecoder.decode(277))) {
								c = 3;
							}
							break;
					}
					switch (c) {
						case 0:
						case 1:
							// Types 0 and 1 pass referer through unchanged, even when it is empty,
							// whereas the other branches substitute a default.
							MediaParser parser2 = new HeaderParser(onMoviesGotListener);
							parser2.referer = referer;
							String escapeUrl = url.trim();
							if (!TextUtils.isEmpty(escapeUrl)) {
								String[] parsableUrls = escapeUrl.split(StringDecoder.decode(201));
								if (parsableUrls.length == 0) {
									parsableUrls = new String[]{escapeUrl};
								}
								parser2.startParsing(parsableUrls, pageUrl);
							}
							// Returns true even when the trimmed URL is blank and no parser was
							// started.
							return true;
						case 2:
							// Needs one marker plus either of two others. One decoded substring is
							// replaced before JsonApiParser runs, and any other URL of this type
							// breaks out to return false.
							if (url.contains(StringDecoder.decode(280))) {
								if (url.contains(StringDecoder.decode(281)) || url.contains(StringDecoder.decode(282))) {
									String urlString2 = url.replace(StringDecoder.decode(283), StringDecoder.decode(284));
									String defaultReferer;
									if (TextUtils.isEmpty(referer)) {
										defaultReferer = StringDecoder.decode(285) + currentTime;
									} else {
										defaultReferer = referer;
									}
									MediaParser parser3 = new JsonApiParser(onMoviesGotListener);
									parser3.referer = defaultReferer;
									String trimmedUrl = urlString2.trim();
									if (!TextUtils.isEmpty(trimmedUrl)) {
										String[] parsableUrls = trimmedUrl.split(StringDecoder.decode(201));
										if (parsableUrls.length == 0) {
											parsableUrls = new String[]{trimmedUrl};
										}
										parser3.startParsing(parsableUrls, pageUrl);
									}
									return true;
								}
							}
							break;
						case 3:
							// Type 3 has three paths. A URL with marker 287 is parsed as is.
							// Otherwise, a URL that both contains 289 and ends with 290 is rebuilt
							// from its path id. Any other URL must start with 293 and yield a
							// positive matched id.
							if (url.contains(StringDecoder.decode(286))) {
								if (url.contains(StringDecoder.decode(287))) {
									String refererValue;
									if (TextUtils.isEmpty(referer)) {
										long id = JsonVideoParser.extractIdFromPath(url);
										// With id 12345 the referer is the prefix plus "12345".
										// When extraction fails and returns 0, the current seconds
										// are used instead.
										refererValue = new StringBuilder().append(StringDecoder.decode(288)).append(id > 0 ? id : currentTime).toString();
									} else {
										refererValue = referer;
									}
									MediaParser parser4 = new JsonVideoParser(onMoviesGotListener);
									parser4.referer = refererValue;
									String trimmedUrl2 = url.trim();
									if (!TextUtils.isEmpty(trimmedUrl2)) {
										String[] parsableUrls = trimmedUrl2.split(StringDecoder.decode(201));
										if (parsableUrls.length == 0) {
											parsableUrls = new String[]{trimmedUrl2};
										}
										parser4.startParsing(parsableUrls, pageUrl);
									}
									return true;
								} else if (!url.contains(StringDecoder.decode(289)) || !url.endsWith(StringDecoder.decode(290))) {
									if (url.startsWith(StringDecoder.decode(293))) {
										long id2 = JsonVideoParser.parseIdFromMatch(url);
										// A non-positive id ends in the break below, so the method
										// returns false.
										if (id2 > 0) {
											String refererValue2 = TextUtils.isEmpty(referer)
													? StringDecoder.decode(294) + id2
													: referer;
											MediaParser parser5 = new JsonVideoParser(onMoviesGotListener);
											String urlWithId = StringDecoder.decode(295) + id2;
											parser5.referer = refererValue2;
											String trimmedUrl3 = urlWithId.trim();
											if (!TextUtils.isEmpty(trimmedUrl3)) {
												String[] parsableUrls = trimmedUrl3.split(StringDecoder.decode(201));
												if (parsableUrls.length == 0) {
													parsableUrls = new String[]{trimmedUrl3};
												}
												parser5.startParsing(parsableUrls, pageUrl);
											}
											return true;
										}
									}
								} else {
									long id3 = JsonVideoParser.extractIdFromPath(url);
									// The request URL is rebuilt from the decoded base plus the
									// id, so a zero id (parse failure) must not reach the parser.
									if (id3 > 0) {
										String refererValue3;
										if (TextUtils.isEmpty(referer)) {
											refererValue3 = StringDecoder.decode(291) + id3;
										} else {
											refererValue3 = referer;
										}
										MediaParser parser6 = new JsonVideoParser(onMoviesGotListener);
										String urlWithId2 = StringDecoder.decode(292) + id3;
										parser6.referer = refererValue3;
										String trimmedUrl4 = urlWithId2.trim();
										if (!TextUtils.isEmpty(trimmedUrl4)) {
											String[] parsableUrls = trimmedUrl4.split(StringDecoder.decode(201));
											if (parsableUrls.length == 0) {
												parsableUrls = new String[]{trimmedUrl4};
											}
											parser6.startParsing(parsableUrls, pageUrl);
										}
										return true;
									}
								}
							}
							break;
						case 4:
							if (url.contains(StringDecoder.decode(296))) {
								// Only a non-empty id from findVideoLink lets this branch proceed,
								// and it forms both the default referer and the video page URL.
								String videoId = WebViewParser.findVideoLink(url);
								if (!TextUtils.isEmpty(videoId)) {
									String defaultReferer2;
									if (TextUtils.isEmpty(referer)) {
										defaultReferer2 = StringDecoder.decode(297) + videoId;
									} else {
										defaultReferer2 = referer;
									}
									final WebViewParser webViewParser = new WebViewParser(onMoviesGotListener);
									final String videoPageUrl = new StringBuilder().append(StringDecoder.decode(298)).append(videoId).append(StringDecoder.decode(299)).toString();
									webViewParser.pageTitle = defaultReferer2;
									webViewParser.sourceUrl = pageUrl;
									// The WebView is created and configured only once per parser.
									// The JavaScript interface is registered only above SDK 16.
									if (webViewParser.webView == null) {
										webViewParser.webView = new WebView(MyApp.appContext);
										webViewParser.webView.getSettings().setJavaScriptEnabled(true);
										if (Build.VERSION.SDK_INT > 16) {
											webViewParser.webView.addJavascriptInterface(webViewParser, StringDecoder.decode(242));
										}
										webViewParser.webView.getSettings().setUserAgentString(StringDecoder.decode(243));
										webViewParser.webView.setWebViewClient(webViewParser.new TiktokWebClient(null));
									}
									// The first page is requested, then the video page is
									// requested on the same WebView once the first has finished.
									webViewParser.webView.setWebViewClient(new WebViewClient() {
										@Override
										public void onPageFinished(WebView view, String finishedUrl) {
											// The parser's own client is put back before the
											// second load, so finishing the video page does not
											// trigger this one-shot client again and reload it
											// endlessly.
											view.setWebViewClient(webViewParser.new TiktokWebClient(null));
											view.loadUrl(videoPageUrl);
										}
									});
									webViewParser.webView.loadUrl(StringDecoder.decode(244));
									return true;
								}
							}
							break;
						case 5:
							if (url.contains(StringDecoder.decode(300))) {
								// Type 5 has two paths, both handled by JsonMovieParser. The first
								// parses the URL as is. The second needs a non-empty extracted URL
								// and builds a new request from it.
								if (url.contains(StringDecoder.decode(301)) && url.contains(StringDecoder.decode(302))) {
									String extractedUrl = JsonMovieParser.extractVideoUrl(url);
									String defaultReferer3;
									if (TextUtils.isEmpty(referer)) {
										defaultReferer3 = new StringBuilder().append(StringDecoder.decode(303))
												.append(TextUtils.isEmpty(extractedUrl) ? (Object) Long.valueOf(currentTime) : (Object) extractedUrl).toString();
									} else {
										defaultReferer3 = referer;
									}
									MediaParser parser7 = new JsonMovieParser(onMoviesGotListener);
									parser7.referer = defaultReferer3;
									String trimmedUrl5 = url.trim();
									if (!TextUtils.isEmpty(trimmedUrl5)) {
										String[] parsableUrls = trimmedUrl5.split(StringDecoder.decode(201));
										if (parsableUrls.length == 0) {
											parsableUrls = new String[]{trimmedUrl5};
										}
										parser7.startParsing(parsableUrls, pageUrl);
									}
									return true;
								} else if (url.contains(StringDecoder.decode(304)) && url.contains(StringDecoder.decode(305))) {
									String extractedUrl2 = JsonMovieParser.extractVideoUrl(url);
									if (!TextUtils.isEmpty(extractedUrl2)) {
										String refererValue4;
										if (TextUtils.isEmpty(referer)) {
											refererValue4 = new StringBuilder().append(StringDecoder.decode(306))
													.append(TextUtils.isEmpty(extractedUrl2) ? (Object) Long.valueOf(currentTime) : (Object) extractedUrl2).toString();
										} else {
											refererValue4 = referer;
										}
										String urlToken = StringDecoder.decode(307) + extractedUrl2;
										String encodedUrl;
										try {
											// The charset name is decoded. If it is unsupported,
											// the platform-default URLEncoder.encode is used.
											encodedUrl = URLEncoder.encode(urlToken, StringDecoder.decode(308));
										} catch (UnsupportedEncodingException e) {
											encodedUrl = URLEncoder.encode(urlToken);
										}
										// Built from urlToken, a decoded piece, the URL-encoded
										// token and a closing decoded piece.
										String finalUrl = Interpolations.builderOf(urlToken)
												.append(StringDecoder.decode(309))
												.append(encodedUrl)
												.append(StringDecoder.decode(310))
												.toString();
										MediaParser parser8 = new JsonMovieParser(onMoviesGotListener);
										parser8.referer = refererValue4;
										String trimmedUrl6 = finalUrl.trim();
										if (!TextUtils.isEmpty(trimmedUrl6)) {
											String[] parsableUrls = trimmedUrl6.split(StringDecoder.decode(201));
											if (parsableUrls.length == 0) {
												parsableUrls = new String[]{trimmedUrl6};
											}
											parser8.startParsing(parsableUrls, pageUrl);
										}
										return true;
									}
								}
							}
							break;
					}
					// Reached when a type's substring checks all fail, so the caller knows no
					// parser was started.
					return false;
				}
			} else {
				// Reached only for URLs accepted by isYoutubeUrl, where handled is still false.
				return handled;
			}
		} else {
			handled = false;
			return handled;
		}
	}
}
