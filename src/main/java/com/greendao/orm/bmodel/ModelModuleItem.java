/*
 * Gson-mapped module entry: a lookup key, module and script text, and two integer flags read as
 * isNormal when type is 0 and isForce when force is above 0.
 */
package com.greendao.orm.bmodel;

import com.google.gson.annotations.SerializedName;

public class ModelModuleItem {
    @SerializedName("type")
    public int type = 0;

    @SerializedName("force")
    public int force = 0;

    @SerializedName("key")
    public String key;

    @SerializedName("module")
    public String module;

    @SerializedName("script")
    public String script;

    public boolean isNormal() {
        return type == 0;
    }

    public boolean isForce() {
        return force > 0;
    }
}
