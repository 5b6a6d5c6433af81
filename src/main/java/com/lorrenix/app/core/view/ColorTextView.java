package com.lorrenix.app.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 文本中的关键字高亮显示
 */

public class ColorTextView extends AppCompatTextView {

    /**
     * Keywords and colors pair up by index. Entries beyond the shorter list are ignored through
     * matchCount.
     */
    public List<String> keywords = new ArrayList<>();
    public List<String> colors = new ArrayList<>();
    public int matchCount;
    public String plainText;

    //OriginalText contains the keywords,
    //Keywords is in the format separated by a '|', use this as a delimiter, eg: device|name
    //Colors is in the format separated by a '|', use this as a delimiter, eg: #FF0000|#0000FF
    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorTextView, 0, 0);
        // Attribute index 1 holds the keyword list and index 0 holds the color list.
        String k = a.getString(1);
        String  c = a.getString(0);
        a.recycle();

        try {
            if (!TextUtils.isEmpty(k)) {
                // split takes a regular expression, so the bar is escaped. "device|name" gives two
                // keywords.
                String[] mWords = k.split("\\|");
                for (int i=0;i<mWords.length;i++) {
                    keywords.add(mWords[i]);
                }
            }
            if (!TextUtils.isEmpty(c)) {
                String[] mColors = c.split("\\|");
                for (int i=0;i<mColors.length;i++) {
                    colors.add(mColors[i]);
                }
            }
            matchCount = Math.min(colors.size(), keywords.size());
            plainText = getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /////// Highlight the keywords for the first scan
        try {
            // Each keyword is replaced literally, in list order, everywhere it appears in the
            // text.
            if (!TextUtils.isEmpty(plainText)) {
                for (int i=0;i<matchCount;i++) {
                    plainText = plainText.replace(keywords.get(i), buildColorTag(colors.get(i), keywords.get(i)));
                }
            }
            if (!TextUtils.isEmpty(plainText)) {
                // Empty text is left exactly as inflated.
                setText(Html.fromHtml(plainText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored text, so earlier highlights are dropped before this keyword is applied.
     */
    public void colorize(String originalText, String keyword, String color) {
        plainText = originalText;
        highlight(keyword, color);
    }

    /**
     * Works on plainText as it stands, so calls can be chained to mark several keywords.
     */
    public ColorTextView highlight(String keyword, String color) {
        try {
            if (!TextUtils.isEmpty(plainText)) {
                // Unlike the constructor, replaceAll treats keyword as a regular expression, so
                // characters such as '.' or '|' act as patterns.
                plainText = plainText.replaceAll(keyword, Matcher.quoteReplacement(buildColorTag(color, keyword)));
            }
            if (!TextUtils.isEmpty(plainText)) {
                setText(Html.fromHtml(plainText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    //Text is the keyword that needs to be used to build the color tag.
    //Color is the color value represented in hexadecimal, eg: color = "#00FF00"
    public String buildColorTag(String color, String text) {
        // Both values are inserted as given. For "#00FF00" and "name" the result is <font
        // color="#00FF00">name</font>.
        StringBuilder sb = new StringBuilder();
        sb.append("<font ");
        sb.append("color=\"");
        sb.append(color);
        sb.append("\">");
        sb.append(text);
        sb.append("</font>");
        return sb.toString();
    }
}
