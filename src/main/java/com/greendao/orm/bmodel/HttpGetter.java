/*
 * Static helpers for reading and inspecting remote content. GET requests go through ApiClient's
 * backend and return the body, optionally with the response headers; remote lengths are looked up
 * with HttpURLConnection either blocking or through an AsyncTask that reports to an
 * OnSizeGotListener. checkAvailableDownload sorts a URL into one of several returned labels, and
 * FORMAT_MAP, filled once in the static block, maps integer format ids to GoogleVideoFormat
 * descriptors that getGVideoQuality reads. evalDecode relies on checkEvalDecode as a gate and on
 * matchString to cut out its input. The remaining helpers wrap MimeTypeMap, org.json and string
 * unescaping or decoding, and fall back to a default value instead of throwing.
 */
package com.greendao.orm.bmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import app.network.ApiClient;
import app.web.util.Utils;
import media.parser.JsonMovieParser;
import media.parser.WebViewParser;
import media.parser.JsonVideoParser;

import app.text.StringDecoder;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HttpGetter {

    /**
     * Each key equals the first constructor argument of its descriptor. SparseArray.get returns
     * null for an absent key, which getGVideoQuality checks before reading the height.
     */
    public static final SparseArray<GoogleVideoFormat> FORMAT_MAP = new SparseArray<>();

    static {
        // Across the table, the first trailing boolean is false exactly where both a video and an
        // audio codec are set, and true where one of them is NONE. Video-only entries pass
        // ACodec.NONE with no bitrate, and audio-only entries pass VCodec.NONE with no height.
        FORMAT_MAP.put(17, new GoogleVideoFormat(17, StringDecoder.decode(93), 144, GoogleVideoFormat.VCodec.MPEG4, GoogleVideoFormat.ACodec.AAC, 24, false));
        FORMAT_MAP.put(36, new GoogleVideoFormat(36, StringDecoder.decode(94), 240, GoogleVideoFormat.VCodec.MPEG4, GoogleVideoFormat.ACodec.AAC, 32, false));
        FORMAT_MAP.put(5, new GoogleVideoFormat(5, StringDecoder.decode(95), 240, GoogleVideoFormat.VCodec.H263, GoogleVideoFormat.ACodec.MP3, 64, false));
        FORMAT_MAP.put(43, new GoogleVideoFormat(43, StringDecoder.decode(96), 360, GoogleVideoFormat.VCodec.VP8, GoogleVideoFormat.ACodec.VORBIS, 128, false));
        FORMAT_MAP.put(18, new GoogleVideoFormat(18, StringDecoder.decode(97), 360, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 96, false));
        FORMAT_MAP.put(22, new GoogleVideoFormat(22, StringDecoder.decode(98), 720, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 192, false));
        FORMAT_MAP.put(160, new GoogleVideoFormat(160, StringDecoder.decode(99), 144, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(133, new GoogleVideoFormat(133, StringDecoder.decode(100), 240, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(134, new GoogleVideoFormat(134, StringDecoder.decode(101), 360, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(135, new GoogleVideoFormat(135, StringDecoder.decode(102), 480, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(136, new GoogleVideoFormat(136, StringDecoder.decode(103), 720, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(137, new GoogleVideoFormat(137, StringDecoder.decode(104), 1080, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(264, new GoogleVideoFormat(264, StringDecoder.decode(105), 1440, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(266, new GoogleVideoFormat(266, StringDecoder.decode(106), 2160, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.NONE, true));
        // This entry and 299, 302, 308, 303 and 315 use an overload with an extra integer, 60,
        // after the video codec.
        FORMAT_MAP.put(298, new GoogleVideoFormat(298, StringDecoder.decode(107), 720, GoogleVideoFormat.VCodec.H264, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(299, new GoogleVideoFormat(299, StringDecoder.decode(108), 1080, GoogleVideoFormat.VCodec.H264, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(140, new GoogleVideoFormat(140, StringDecoder.decode(109), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.AAC, 128, true));
        FORMAT_MAP.put(141, new GoogleVideoFormat(141, StringDecoder.decode(110), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.AAC, 256, true));
        FORMAT_MAP.put(278, new GoogleVideoFormat(278, StringDecoder.decode(111), 144, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(242, new GoogleVideoFormat(242, StringDecoder.decode(112), 240, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(243, new GoogleVideoFormat(243, StringDecoder.decode(113), 360, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(244, new GoogleVideoFormat(244, StringDecoder.decode(114), 480, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(247, new GoogleVideoFormat(247, StringDecoder.decode(115), 720, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(248, new GoogleVideoFormat(248, StringDecoder.decode(116), 1080, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(271, new GoogleVideoFormat(271, StringDecoder.decode(117), 1440, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(313, new GoogleVideoFormat(313, StringDecoder.decode(118), 2160, GoogleVideoFormat.VCodec.VP9, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(302, new GoogleVideoFormat(302, StringDecoder.decode(119), 720, GoogleVideoFormat.VCodec.VP9, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(308, new GoogleVideoFormat(308, StringDecoder.decode(120), 1440, GoogleVideoFormat.VCodec.VP9, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(303, new GoogleVideoFormat(303, StringDecoder.decode(121), 1080, GoogleVideoFormat.VCodec.VP9, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(315, new GoogleVideoFormat(315, StringDecoder.decode(122), 2160, GoogleVideoFormat.VCodec.VP9, 60, GoogleVideoFormat.ACodec.NONE, true));
        FORMAT_MAP.put(171, new GoogleVideoFormat(171, StringDecoder.decode(123), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.VORBIS, 128, true));
        FORMAT_MAP.put(249, new GoogleVideoFormat(249, StringDecoder.decode(124), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.OPUS, 48, true));
        FORMAT_MAP.put(250, new GoogleVideoFormat(250, StringDecoder.decode(125), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.OPUS, 64, true));
        FORMAT_MAP.put(251, new GoogleVideoFormat(251, StringDecoder.decode(126), GoogleVideoFormat.VCodec.NONE, GoogleVideoFormat.ACodec.OPUS, 160, true));
        // Entries 91 to 96 use an overload with a second trailing boolean set to true.
        FORMAT_MAP.put(91, new GoogleVideoFormat(91, StringDecoder.decode(127), 144, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 48, false, true));
        FORMAT_MAP.put(92, new GoogleVideoFormat(92, StringDecoder.decode(128), 240, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 48, false, true));
        FORMAT_MAP.put(93, new GoogleVideoFormat(93, StringDecoder.decode(129), 360, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 128, false, true));
        FORMAT_MAP.put(94, new GoogleVideoFormat(94, StringDecoder.decode(130), 480, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 128, false, true));
        FORMAT_MAP.put(95, new GoogleVideoFormat(95, StringDecoder.decode(131), 720, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 256, false, true));
        FORMAT_MAP.put(96, new GoogleVideoFormat(96, StringDecoder.decode(132), 1080, GoogleVideoFormat.VCodec.H264, GoogleVideoFormat.ACodec.AAC, 256, false, true));
    }

    /**
     * The tests run in a fixed order and the first that holds picks the label; a URL that passes
     * none of them gets the label from entry 84. A null URL throws NullPointerException at the
     * first contains call.
     */
    public static String checkAvailableDownload(final String url2) {
        if (url2.contains(StringDecoder.decode(43)) && url2.contains(StringDecoder.decode(44)) && url2.contains(StringDecoder.decode(45)) && !url2.contains(StringDecoder.decode(46))) {
            return StringDecoder.decode(47);
        }
        // String.matches needs the whole URL to fit the pattern, unlike the contains tests around
        // it.
        if (url2.matches(StringDecoder.decode(48)) || url2.matches(StringDecoder.decode(49)) || url2.matches(StringDecoder.decode(50)) || url2.matches(StringDecoder.decode(51)) ||
                url2.matches(StringDecoder.decode(52)) || url2.matches(StringDecoder.decode(53)) || url2.matches(StringDecoder.decode(54)) || url2.matches(StringDecoder.decode(55)) || url2.matches(StringDecoder.decode(56))) {
            return StringDecoder.decode(57);
        }
        if (url2.matches(StringDecoder.decode(58)) || url2.matches(StringDecoder.decode(59)) || url2.matches(StringDecoder.decode(60)) || url2.matches(StringDecoder.decode(61))) {
            return StringDecoder.decode(62);
        }
        if (url2.contains(StringDecoder.decode(63)) && (url2.contains(StringDecoder.decode(64)) || url2.contains(StringDecoder.decode(65)))) {
            return StringDecoder.decode(66);
        }
        // Once the URL contains this marker, the branches for 75 and 77 are never tried, so a URL
        // that fails every inner test falls through to the default label.
        if (url2.contains(StringDecoder.decode(67))) {
            if (url2.contains(StringDecoder.decode(68))) {
                return StringDecoder.decode(69);
            }
            if (url2.contains(StringDecoder.decode(70)) && url2.endsWith(StringDecoder.decode(71))) {
                // The id taken from the path must be positive; zero or a negative value leaves the
                // URL at the default label.
                if (JsonVideoParser.extractIdFromPath(url2) > 0L) {
                    return StringDecoder.decode(72);
                }
            } else if (url2.startsWith(StringDecoder.decode(73)) && JsonVideoParser.parseIdFromMatch(url2) > 0L) {
                return StringDecoder.decode(74);
            }
        } else if (url2.contains(StringDecoder.decode(75))) {
            // Only a non-empty link found by WebViewParser counts as a match here.
            if (!TextUtils.isEmpty(WebViewParser.findVideoLink(url2))) {
                return StringDecoder.decode(76);
            }
        } else if (url2.contains(StringDecoder.decode(77))) {
            if (url2.contains(StringDecoder.decode(78)) && url2.contains(StringDecoder.decode(79))) {
                return StringDecoder.decode(80);
            }
            // The JsonMovieParser lookup runs only after both substrings are present, because &&
            // evaluates left to right and stops early.
            if (url2.contains(StringDecoder.decode(81)) && url2.contains(StringDecoder.decode(82)) && !TextUtils.isEmpty(JsonMovieParser.extractVideoUrl(url2))) {
                return StringDecoder.decode(83);
            }
        }
        return StringDecoder.decode(84);
    }

    /**
     * Both markers must appear in the text; evalDecode returns its default at once when this is
     * false.
     */
    public static boolean checkEvalDecode(final String originStr) {
        return originStr.contains(StringDecoder.decode(22)) && originStr.contains(StringDecoder.decode(23));
    }

    /**
     * Each extension is tested as a substring anywhere in the URL, so it also matches inside a
     * path or a query, not only at the end.
     */
    public static boolean checkMediaExtension(final String url2) {
        return url2.contains(StringDecoder.decode(85)) || url2.contains(StringDecoder.decode(86)) || url2.contains(StringDecoder.decode(87)) || url2.contains(StringDecoder.decode(88));
    }

    /**
     * Gets its result in stages: it cuts the text between two markers, takes regex group 1 as the
     * payload, reads a radix and a count after it, and splits a later match into a word list. Each
     * numbered token in the payload is then swapped for its word. Any stage that finds nothing
     * returns the default from entry 24.
     */
    public static String evalDecode(final String originStr) {
        String decodedStr = StringDecoder.decode(24);

        final String prefix = StringDecoder.decode(25);
        final String suffix = StringDecoder.decode(26);

        if (!checkEvalDecode(originStr)) {
            return decodedStr;
        }
        String data = matchString(originStr, prefix, suffix);
        if (!TextUtils.isEmpty(data)) {
            final String paramSuffix = StringDecoder.decode(27);
            final String paramPrefix = StringDecoder.decode(28);

            if (data.contains(paramPrefix)) {
                final Pattern BParamRegex = Pattern.compile(paramPrefix + StringDecoder.decode(29) + paramSuffix);
                final Matcher BParamMatcher = BParamRegex.matcher(data);
                if (BParamMatcher.find()) {
                    String BParam = BParamMatcher.group(1);
                    if (!TextUtils.isEmpty(BParam)) {
                        // The offset is the payload's length plus two, counted from the start of
                        // data rather than from where the regex matched.
                        String decodeStr = TextUtils.substring(data, BParam.length() + 2, data.length());
                        // TextUtils.indexOf returns -1 when the separator is missing, so the +1
                        // gives 0 and the whole string is kept.
                        final String CDParamsStr = TextUtils.substring(decodeStr, TextUtils.indexOf(decodeStr, StringDecoder.decode(30)) + 1, decodeStr.length());
                        final String CParam = TextUtils.substring(CDParamsStr, 0, TextUtils.indexOf(CDParamsStr, StringDecoder.decode(31)));
                        String DParamsStr = TextUtils.substring(CDParamsStr, TextUtils.indexOf(CDParamsStr, StringDecoder.decode(32)) + 1, CDParamsStr.length());
                        String DParam = TextUtils.substring(DParamsStr, 0, TextUtils.indexOf(DParamsStr, StringDecoder.decode(33)));
                        String evalStr = TextUtils.substring(DParamsStr, TextUtils.indexOf(DParamsStr, StringDecoder.decode(34)) + 1, DParamsStr.length());

                        final String tempFunctionStr = StringDecoder.decode(35);
                        // The two pattern pieces and the function marker form one regex whose
                        // group 1 holds the separator-joined word list.
                        final Pattern tempFunctionRegex = Pattern.compile(StringDecoder.decode(36) + StringDecoder.decode(37) + tempFunctionStr);
                        final Matcher tempFunctionMatcher = tempFunctionRegex.matcher(evalStr);

                        if (tempFunctionMatcher.find()) {
                            String tempFunctionParam = tempFunctionMatcher.group(1);
                            if (!TextUtils.isEmpty(tempFunctionParam)) {
                                // Empty entries in this list are skipped by the loop below, which
                                // leaves their tokens unchanged in the payload.
                                final String[] tempFunctionParams = tempFunctionParam.split(StringDecoder.decode(38));
                                int CParamNumeric;
                                try {
                                    // A non-numeric radix or count, or a word list shorter than
                                    // count minus one, throws into the catch below. Replacements
                                    // made before the failure are then dropped and the default is
                                    // returned. Integer.toString treats a radix outside 2 to 36 as
                                    // 10.
                                    CParamNumeric = Integer.parseInt(CParam);
                                    // Replace each token, written in base CParam, with its entry from the parameter list
                                    for (int DParamNumeric = Integer.parseInt(DParam) - 1; DParamNumeric > 0; DParamNumeric--) {
                                        // Worked example: with radix 36 and count 40 the loop runs
                                        // from 39 down to 1, and 39 in base 36 is "13", so the key
                                        // is the entry-39 string, then 13, then the entry-40
                                        // string. Index 0 is never replaced because the loop stops
                                        // before it.
                                        String key = StringDecoder.decode(39) + Integer.toString(DParamNumeric, CParamNumeric) + StringDecoder.decode(40);
                                        if (!TextUtils.isEmpty(tempFunctionParams[DParamNumeric])) {
                                            // replaceAll reads the key as a regex and treats '$'
                                            // and '\' in the replacement word as special.
                                            BParam = BParam.replaceAll(key, tempFunctionParams[DParamNumeric]);
                                        }
                                    }
                                    decodedStr = BParam;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        return decodedStr;
    }

    /**
     * Executes the call synchronously on the calling thread, so call it off Android's main thread.
     * Retrofit gives a null body for a non-2xx status, and the resulting NullPointerException,
     * like any IOException, is caught, so the caller gets the fallback from entry 15.
     */
    public static String getContentFromURL(final String url) {
        final Call<ResponseBody> call = ApiClient.getBackend().callUrl(url);
        try {
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(15);
    }

    public static String getContentFromURL(final String url, final Map<String, String> headers) {
        // Same flow as the single-argument form, except the header map is passed to the backend
        // ahead of the URL.
        final Call<ResponseBody> call = ApiClient.getBackend().callUrl(headers, url);
        try {
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(16);
    }

    public static HeaderBodyResponse getContentWithHeaderFromURL(final String url) {
        // Delegates with an empty, mutable header map so both forms share one request path.
        return getContentWithHeaderFromURL(url, new HashMap<String, String>());
    }

    public static HeaderBodyResponse getContentWithHeaderFromURL(final String url, final Map<String, String> headers) {
        final Call<ResponseBody> call = ApiClient.getBackend().callUrl(headers, url);
        try {
            Response<ResponseBody> response = call.execute();
            // The headers are copied into a multimap before the body is read; string() consumes
            // and closes the body.
            Map<String, List<String>> mHeaders = response.headers().toMultimap();
            String content = response.body().string();
            return new HeaderBodyResponse(mHeaders, content);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the caller still gets a non-null response, with an empty header map and
        // the body from entry 17.
        return new HeaderBodyResponse(new HashMap<String, List<String>>(), StringDecoder.decode(17));
    }

    public static String getExtension(final String url) {
        // MimeTypeMap returns an empty string when it finds no extension in the URL.
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getGVideoQuality(final int key) {
        if (FORMAT_MAP.get(key) == null) {
            // An unknown format id gets the fixed label from entry 13 instead of a formatted
            // height.
            return StringDecoder.decode(13);
        }
        return String.format(StringDecoder.decode(14), FORMAT_MAP.get(key).getHeight());
    }

    public static String getMimeType(final Context context, final Uri uri) {
        String extension;

        // ContentResolver.getType can return null for a URI it cannot type, which leaves the
        // extension null and selects the fallback. The value returned is a file extension, not a
        // MIME type.
        ContentResolver contentResolver = context.getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        if (extension == null) return StringDecoder.decode(90);
        return extension;
    }

    public static String getMimeType(final String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // The file-name fallback runs only when MimeTypeMap found nothing and the URL does not
        // start with the entry-91 prefix.
        if (TextUtils.isEmpty(extension) && !url.startsWith(StringDecoder.decode(91))) {
            // The part of the file name after its last dot, or empty without one
            String fileName = new java.io.File(url).getName();
            // For example, "media/clip.v2.mp4" gives the name "clip.v2.mp4" and the extension
            // "mp4", because only the last dot counts.
            extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        // An extension that MimeTypeMap does not know yields a null type, so the entry-92 default
        // is returned instead.
        return type == null ? StringDecoder.decode(92) : type;
    }

    /**
     * Returns -1 for an empty URL, after any exception, or when the server sends no usable length.
     * getContentLength also reports -1 when the length is above Integer.MAX_VALUE. The call blocks
     * the current thread for up to about one second to connect and one to read.
     */
    public static long getRemoteFileSize(final String url) {
        long contentLength = -1;
        HttpURLConnection connection = null;
        if (TextUtils.isEmpty(url)) {
            return contentLength;
        }
        // A single request; a redirect the connection did not follow is not requested again
        do {
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                // HttpURLConnection follows same-protocol redirects itself; one it did not follow
                // ends the lookup with the redirect's own length.
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(1000);
                connection.setRequestMethod(StringDecoder.decode(89));
                // getContentLength opens the connection and reads the response headers itself, so
                // the length is known before getResponseCode is called.
                contentLength = connection.getContentLength();
                connection.getResponseCode();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (true);
        // Both exits from the loop reach this point, so the connection is released whether or not
        // the request succeeded.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentLength;
    }

    /**
     * The background work repeats the blocking lookup with five-second timeouts and reads the
     * captured url rather than the varargs passed to execute. The listener is called on the main
     * thread with the length, or -1 on any failure; a null listener means the result is discarded.
     */
    public static void getRemoteFileSize(final String url, final OnSizeGotListener listener) {
        new AsyncTask<String, Void, Long>() {
            @Override
            public Long doInBackground(String... params) {
                long contentLength = -1;
                HttpURLConnection connection = null;
                if (TextUtils.isEmpty(url)) {
                    return contentLength;
                }
                // A single request; a redirect the connection did not follow is not requested again
                do {
                    try {
                        URL u = new URL(url);
                        connection = (HttpURLConnection) u.openConnection();
                        connection.setInstanceFollowRedirects(true);
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.setRequestMethod(StringDecoder.decode(12));
                        contentLength = connection.getContentLength();
                        connection.getResponseCode();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                } while (true);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return contentLength;
            }

            @Override
            public void onPostExecute(Long size) {
                // onPostExecute runs on the main thread after doInBackground returns, so the
                // listener may update UI directly.
                if (listener != null) {
                    listener.onSizeGot(size);
                }
            }
        }.execute(url);
    }

    public static boolean isYoutubeUrl(final String url) {
        final String host = Utils.normalizeHost(url);
        // A null host from Utils.normalizeHost means false; otherwise either marker may appear
        // anywhere in the host.
        return host != null && (host.contains(StringDecoder.decode(41)) || host.contains(StringDecoder.decode(42)));
    }

    /**
     * Collects the text between each prefix and the suffix that follows it. Example: "[a][b]" with
     * "[" and "]" gives "a", leaves "][b]", then gives "b" and leaves "]", which holds no prefix,
     * so the result is ["a","b"]. A prefix with no later suffix stops the scan.
     */
    public static String[] matchArray(final String originStr, final String prefix, final String suffix) {
        String params[] = {};
        List<String> paramList = new ArrayList<>();
        int indexPrefix;
        int indexSuffix;
        String data = originStr;
        String temp;
        while (data.contains(prefix)) {
            indexPrefix = data.indexOf(prefix);
            temp = data.substring(indexPrefix + prefix.length());
            if (!temp.contains(suffix)) {
                break;
            }
            indexSuffix = temp.indexOf(suffix);
            paramList.add(temp.substring(0, indexSuffix));
            // The remainder keeps the suffix at its front, so the next search starts at that
            // suffix rather than after it.
            data = temp.substring(indexSuffix);
        }
        return paramList.toArray(params);
    }

    /**
     * Uses the first prefix and then the first suffix after it. Example: "k=v;x" with "k=" and ";"
     * gives "v". An empty or null prefix or suffix skips that side, and a missing marker returns
     * the entry-20 or entry-21 fallback.
     */
    public static String matchString(final String originStr, final String prefix, final String suffix) {
        String data = originStr;
        if (!TextUtils.isEmpty(prefix)) {
            if (!data.contains(prefix)) {
                return StringDecoder.decode(20);
            }
            int indexPrefix = data.indexOf(prefix);
            data = data.substring(indexPrefix + prefix.length());
        }
        if (!TextUtils.isEmpty(suffix)) {
            if (!data.contains(suffix)) {
                return StringDecoder.decode(21);
            }
            int indexSuffix = data.indexOf(suffix);
            data = data.substring(0, indexSuffix);
        }
        return data;
    }

    /**
     * Invalid JSON returns a new empty JSONObject, so callers cannot tell a parse failure from
     * "{}".
     */
    public static JSONObject toJson(final String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static String unicodeDecode(final String originStr) {
        try {
            return StringEscapeUtils.UNESCAPE_JAVA.translate(originStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originStr;
    }

    public static String urlDecode(final String data) {
        try {
            // URLDecoder turns '+' into a space and %XX sequences into bytes decoded with the
            // charset named by entry 18. Only UnsupportedEncodingException is caught here.
            return URLDecoder.decode(data, StringDecoder.decode(18));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String utf8Decode(final String data) {
        try {
            // getBytes() encodes with the platform default charset, and the bytes are then read
            // back with the charset named by entry 19. An unsupported charset name returns the
            // input unchanged.
            return new String(data.getBytes(), StringDecoder.decode(19));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Receives the async getRemoteFileSize result on the main thread: the length in bytes, or -1
     * when it is unknown or the lookup failed.
     */
    public interface OnSizeGotListener {
        void onSizeGot(long size);
    }
}
