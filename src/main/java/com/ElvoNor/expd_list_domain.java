/*
 * Models a category row with child items and keeps its checked state in step with them using
 * java.util's observer pair. changeChecked flips this row's state and broadcasts it to any
 * registered observers, while update, called when an observed child changes, recomputes the state
 * from the children.
 */
package com.ElvoNor;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * ExpandableListView用到的 分类、年级实体类
 */
public class expd_list_domain extends Observable implements Observer,
        Serializable {

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Observable is not Serializable, so its observer registrations and changed flag are not
     * written out, and a deserialized copy starts with no observers.
     */
    private static final long serialVersionUID = 1L;

    private String type_id;
    private String type_pid;
    private String type_name;
    private String school_id;// 学校id
    /**
     * The list is public as well as exposed by a getter and setter, so callers can replace it
     * directly; update reads whatever list is current.
     */
    public List<expd_list_domain_base> list;

    private boolean isChecked;// 也需要判断
    private String subjectid;

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public boolean isChecked() {
        return isChecked;
    }


    public void changeChecked() {
        isChecked = !isChecked;
        // setChanged must come first, because notifyObservers sends nothing unless the changed
        // flag is set, and it clears the flag afterwards.
        this.setChanged();// 表明观察者模式数据已改变
        this.notifyObservers(isChecked);// 通知观察者数据改变.
    }

    @Override
    public void update(Observable observable, Object data) {
        // The scan starts true, so the row ends up checked only when every child is checked.
        // Children [true, false, true] give false, an empty list gives true, and a null list
        // throws NullPointerException. The result goes through setChecked, which does not notify
        // observers.
        boolean isCheck = true;
        for (expd_list_domain_base eldb : list) {
            if (eldb.isChecked() == false) {// 如果有任意一门课程未被选中，那么分类也要设为不被选中
                isCheck = false;
            }
        }
        setChecked(isCheck);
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

    public List<expd_list_domain_base> getList() {
        return list;
    }

    public void setList(List<expd_list_domain_base> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "expd_list_domain [type_id=" + type_id + ", type_pid="
                + type_pid + ", type_name=" + type_name + ", school_id="
                + school_id + ", list=" + list + ", isChecked=" + isChecked
                + "]";
    }

}
