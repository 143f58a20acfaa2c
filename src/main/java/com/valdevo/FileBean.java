/*
 * Holds a tree node's id, parent id, label name and subject id, each marked with its own
 * annotation; the constructor leaves length and desc unset.
 */
package com.valdevo;

public class FileBean {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    @TreeNodeSubjectsid
    private String subjectid;
    private long length;
    private String desc;

    public FileBean(int id, int parentId, String name,String subjectid)
    {
        this._id = id;
        this.parentId = parentId;
        this.name = name;
        this.subjectid=subjectid;
    }

}
