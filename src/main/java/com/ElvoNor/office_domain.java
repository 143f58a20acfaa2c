/*
 * Stores one notice's title, id, body, url, add time, type name and wj_type as raw strings, each
 * set on its own. Nothing is parsed or checked, so add_time keeps whatever text it was given, and
 * an unset field stays null.
 */
package com.ElvoNor;

/**
 * 通知
 */
public class office_domain {
    /**
     * These fields are package-private, so classes in com.ElvoNor can read them without the
     * getters.
     */
    String DOC_NAME;// 消息标题
    String DOC_ID;// 消息id
    String DOC_BODY;// 通知内容
    String url;
    String add_time;
    String type_nam;
    String wj_type;

    public String getWj_type() {
        return wj_type;
    }

    public void setWj_type(String wj_type) {
        this.wj_type = wj_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getType_nam() {
        return type_nam;
    }

    public void setType_nam(String type_nam) {
        this.type_nam = type_nam;
    }

    public String getDOC_NAME() {
        return DOC_NAME;
    }

    /**
     * The parameter differs from the field only in letter case, so this bare assignment reaches
     * the field without this; the DOC_ID and DOC_BODY setters follow the same pattern.
     */
    public void setDOC_NAME(String dOC_NAME) {
        DOC_NAME = dOC_NAME;
    }

    public String getDOC_ID() {
        return DOC_ID;
    }

    public void setDOC_ID(String dOC_ID) {
        DOC_ID = dOC_ID;
    }

    public String getDOC_BODY() {
        return DOC_BODY;
    }

    public void setDOC_BODY(String dOC_BODY) {
        DOC_BODY = dOC_BODY;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists all seven fields, the full DOC_BODY included, so the output can be long.
        return "office_domain [DOC_NAME=" + DOC_NAME + ", DOC_ID=" + DOC_ID
                + ", DOC_BODY=" + DOC_BODY + ", url=" + url + ", add_time="
                + add_time + ", type_nam=" + type_nam + ", wj_type=" + wj_type
                + "]";
    }
}
