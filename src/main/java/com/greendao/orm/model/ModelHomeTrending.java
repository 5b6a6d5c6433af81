/*
 * Pairs a channel with the videos listed for it; the constructor replaces the default empty list
 * with its argument, which may be null, and compareTo treats all entries as equal.
 */
package com.greendao.orm.model;

import java.util.ArrayList;

public class ModelHomeTrending implements Comparable<ModelHomeTrending> {
    public ModelChannel channel;
    public ArrayList<ModelHomeVideo> data = new ArrayList<>();

    public ModelHomeTrending(ModelChannel channel, ArrayList<ModelHomeVideo> data) {
        this.channel = channel;
        this.data = data;
    }

    public ModelChannel getChannel() {
        return this.channel;
    }

    public ArrayList<ModelHomeVideo> getData() {
        return this.data;
    }

    @Override
    public int compareTo(ModelHomeTrending another) {
        return 0;
    }
}
