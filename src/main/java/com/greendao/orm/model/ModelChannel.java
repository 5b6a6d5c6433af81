/*
 * Serializable channel entry holding a display name, an id string, a type and an order. OnDummy
 * parses a built-in JSON array into a default list with Gson, and compareTo sorts ascending by the
 * order field.
 */
package com.greendao.orm.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelChannel implements Comparable<ModelChannel>, Serializable {

    public String channel_id;

    public String name;

    public int type;

    public int order;

    public ModelChannel(String name, String channel_id) {
        this.name = name;
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public int getType() {
        return this.type;
    }

    public static ArrayList<ModelChannel> OnDummy() {
        // Gson fills fields by name: the id key has no matching field and is ignored, and a null
        // type or order leaves the int at 0, so every order here is 0 and all these channels
        // compare equal.
        String data = "[{\"id\":1,\"name\":\"Animals\",\"channel_id\":\"animals\",\"type\":1,\"order\":null},{\"id\":2,\"name\":\"Cars\",\"channel_id\":\"auto\",\"type\":null,\"order\":null},{\"id\":3,\"name\":\"Celeb\",\"channel_id\":\"people\",\"type\":null,\"order\":null},{\"id\":4,\"name\":\"Comedy & Entertainment\",\"channel_id\":\"fun\",\"type\":0,\"order\":null},{\"id\":5,\"name\":\"Creative\",\"channel_id\":\"creation\",\"type\":null,\"order\":null},{\"id\":6,\"name\":\"Education\",\"channel_id\":\"school\",\"type\":null,\"order\":null},{\"id\":7,\"name\":\"Gaming\",\"channel_id\":\"videogames\",\"type\":null,\"order\":null},{\"id\":8,\"name\":\"Kids\",\"channel_id\":\"kids\",\"type\":0,\"order\":null},{\"id\":9,\"name\":\"Lifestyle & How-to\",\"channel_id\":\"lifestyle\",\"type\":1,\"order\":null},{\"id\":10,\"name\":\"Movies\",\"channel_id\":\"shortfilms\",\"type\":1,\"order\":null},{\"id\":11,\"name\":\"Music\",\"channel_id\":\"music\",\"type\":1,\"order\":null},{\"id\":12,\"name\":\"News\",\"channel_id\":\"news\",\"type\":1,\"order\":null},{\"id\":13,\"name\":\"Sports\",\"channel_id\":\"sport\",\"type\":0,\"order\":null},{\"id\":14,\"name\":\"Tech\",\"channel_id\":\"tech\",\"type\":null,\"order\":null},{\"id\":15,\"name\":\"Travel\",\"channel_id\":\"travel\",\"type\":null,\"order\":null},{\"id\":16,\"name\":\"TV\",\"channel_id\":\"tv\",\"type\":null,\"order\":null},{\"id\":17,\"name\":\"Webcam\",\"channel_id\":\"webcam\",\"type\":null,\"order\":null}]";
        ArrayList<ModelChannel> list = new ArrayList<>();
        try {
            // On malformed JSON the empty list created above is returned; Gson builds each
            // instance without calling the two-argument constructor.
            list = new Gson().fromJson(data, new TypeToken<ArrayList<ModelChannel>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
        }
        return list;
    }

    /**
     * Ascending by order via subtraction, e.g. orders 2 and 5 give -3, placing the first before
     * the second.
     */
    @Override
    public int compareTo(ModelChannel another) {
        return getOrder() - another.getOrder();
    }
}
