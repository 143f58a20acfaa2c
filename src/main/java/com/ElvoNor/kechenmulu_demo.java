/*
 * Carries one entry's cwId, cwName, cwKey, allowPlay and playauth as strings through getters and
 * setters, with no checks or conversion; the fields are package-private as well.
 */
package com.ElvoNor;

public class kechenmulu_demo {
    String cwId;// 主键id
    String cwName;// 课程名称
    String cwKey;
    String allowPlay;
    String playauth;

    public String getPlayauth() {
        return playauth;
    }

    public void setPlayauth(String playauth) {
        this.playauth = playauth;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }

    public String getCwKey() {
        return cwKey;
    }

    public void setCwKey(String cwKey) {
        this.cwKey = cwKey;
    }

    public String getAllowPlay() {
        return allowPlay;
    }

    public void setAllowPlay(String allowPlay) {
        this.allowPlay = allowPlay;
    }

    @Override
    public String toString() {
        // playauth is left out of this text, so printing an instance does not show it.
        return "kechenmulu_demo [cwId=" + cwId + ", cwName=" + cwName
                + ", cwKey=" + cwKey + ", allowPlay=" + allowPlay + "]";
    }

}
