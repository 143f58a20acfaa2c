/*
 * Holds one category row (type id, parent id, name, school id, introduce text, subjectid) plus a
 * checked flag, and links instances through java.util.Observable and Observer so a checked state
 * can be passed between them. Calling changeChecked flips this instance's flag and notifies its
 * registered observers. An observer of this type that is handed a Boolean in update copies that
 * value into its own flag. Because changeChecked calls notifyObservers with no argument, observers
 * receive null and their flag stays as it was.
 */
package com.ElvoNor;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * 拓展课 基础 数据
 *
 */
public class expd_list_domain_base extends Observable implements Observer,
        Serializable {
    private static final long serialVersionUID = 1L;
    private String type_id;// 类目id
    private String type_pid;// 类目父id
    private String type_name;// 类目名称
    private String school_id;// 学校id
    /**
     * Only changeChecked tells observers about a change; setChecked and update change the flag
     * silently, so an update never sets off a further round of notifications.
     */
    private boolean isChecked;

    private String introduce;
    private String subjectid;

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 点击,状态改变
     */
    public void changeChecked() {
        isChecked = !isChecked;
        // setChanged must come first, because Observable skips notifyObservers while its changed
        // mark is unset.
        setChanged();
        notifyObservers();
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other data, including null, leaves the flag unchanged.
        if (data instanceof Boolean) {
            boolean isSelect = (Boolean) data;
            isChecked = isSelect;
        }

    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_pid() {
        return type_pid;
    }

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    @Override
    public String toString() {
        // subjectid is not part of this text.
        return "expd_list_domain_base [type_id=" + type_id + ", type_pid="
                + type_pid + ", type_name=" + type_name + ", school_id="
                + school_id + ", isChecked=" + isChecked + ", introduce="
                + introduce + "]";
    }

}
