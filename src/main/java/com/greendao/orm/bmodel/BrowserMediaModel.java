/*
 * Holds one downloadable media entry: its title, download and icon links, quality label,
 * extension, size, site and video flag. An entry is built either from explicit values or from a
 * JSON object whose title has its punctuation stripped. getComparableInt turns the quality label
 * into a rank so entries can be ordered by quality.
 */
package com.greendao.orm.bmodel;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BrowserMediaModel implements Serializable {

    public String name="";
    public String downUrl="";
    public String quality="";
    public String ext="";
    public String site;
    public long size=0;
    public String iconUrl="";
    public boolean isVideo=true;




    public BrowserMediaModel(String name, String downUrl, String quality, String ext, long size,String site,boolean isVideo) {
        this.name = name;
        this.downUrl = downUrl;
        this.quality = quality;
        this.ext = ext;
        this.size = size;
        this.site=site;
        this.isVideo=isVideo;
    }

    public BrowserMediaModel(JSONObject jsonObject) {

        String name = jsonObject.optString("title");
        try {
            // Replace ASCII and full-width punctuation in the title with spaces
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = p.matcher(name);
            name = m.replaceAll(" ").trim();

        }catch (Throwable throwable){

        }

        this.name = name;
        // optString, optLong and optBoolean give empty text, 0 and false for absent keys, so a
        // missing is_video key yields false even though the field defaults to true.
        this.downUrl = jsonObject.optString("link_url");
        this.iconUrl = jsonObject.optString("img");
        this.size= jsonObject.optLong("size");
        this.quality = jsonObject.optString("format");
        this.ext=jsonObject.optString("ext");
        this.site=jsonObject.optString("site");
        this.isVideo=jsonObject.optBoolean("is_video");



    }

    public BrowserMediaModel() {

    }

    /**
     * Named sizes rank below pixel heights, so "720p" gives 8 and outranks "480p" at 7, while
     * "unknown" and any unlisted label both give 0.
     */
    public int getComparableInt(){

        switch (quality){
            case "unknown":
                return 0;
            case "small":
                return 1;
            case "medium":
                return 2;
            case "large":
                return 3;
            case "144p":
                return 4;
            case "240p":
                return 5;
            case "360p":
                return 6;
            case "480p":
                return 7;
            case "720p":
                return 8;
            case "1080p":
                return 9;
            case "1440p":
                return 10;
        }

        return 0;
    }
}
