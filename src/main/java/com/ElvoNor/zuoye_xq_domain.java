/*
 * Holds one record's USER_NAME, EXAM_POINT, use_time and url as unparsed strings; the setters
 * store values exactly as given, and toString lists all four.
 */
package com.ElvoNor;

public class zuoye_xq_domain {
    String USER_NAME;
    String EXAM_POINT;
    String use_time;
    String url;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    /**
     * The parameter differs from the field only in letter case, so the assignment needs no this;
     * setEXAM_POINT works the same way.
     */
    public void setUSER_NAME(String uSER_NAME) {
        USER_NAME = uSER_NAME;
    }

    public String getEXAM_POINT() {
        return EXAM_POINT;
    }

    public void setEXAM_POINT(String eXAM_POINT) {
        EXAM_POINT = eXAM_POINT;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "zuoye_xq_domain [USER_NAME=" + USER_NAME + ", EXAM_POINT="
                + EXAM_POINT + ", use_time=" + use_time + ", url=" + url + "]";
    }

}
