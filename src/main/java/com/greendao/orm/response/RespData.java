/*
 * Plain holder for one page of ModelHomeVideo entries, with the page number and the has_more flag;
 * the getters return the public fields unchanged.
 */
package com.greendao.orm.response;

import com.greendao.orm.model.ModelHomeVideo;

import java.util.ArrayList;

public class RespData {
    public boolean has_more;
    public int page;
    public ArrayList<ModelHomeVideo> list;

    public ArrayList<ModelHomeVideo> getList() {
        return this.list;
    }

    public int getPage() {
        return this.page;
    }

    public boolean isHas_more() {
        return this.has_more;
    }
}
