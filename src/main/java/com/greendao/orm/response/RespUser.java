/*
 * Plain holder for one page of ModelHomeUser entries, with the page number and the has_more flag;
 * the getters return the public fields unchanged.
 */
package com.greendao.orm.response;

import com.greendao.orm.model.ModelHomeUser;

import java.util.ArrayList;

public class RespUser {
    public boolean has_more;
    public int page;
    public ArrayList<ModelHomeUser> list;

    public ArrayList<ModelHomeUser> getList() {
        return this.list;
    }

    public int getPage() {
        return this.page;
    }

    public boolean isHas_more() {
        return this.has_more;
    }
}
