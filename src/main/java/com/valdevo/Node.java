/*
 * A tree node linked both ways to its parent and its children, holding an id, parent id, name,
 * subject id, icon and expand flag. Level, root and leaf status, and visibility are all worked out
 * from the parent and child links rather than stored.
 */
package com.valdevo;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点，由 TreeListViewAdapter 从带 @TreeNodeId/@TreeNodePid/@TreeNodeLabel/
 * @TreeNodeSubjectsid 注解的数据转换而来。
 */
public class Node {

	private int id;
	/** 父节点id；找不到对应节点时本节点是根节点 */
	private int pId;
	private String name;
	private String subjectid;
	/** 展开/收起图标，-1 表示没有（叶子节点） */
	private int icon = -1;
	private boolean isExpand = false;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name, String subjectid) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.subjectid = subjectid;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 层级，根节点为0 */
	public int getLevel() {
		// Walks up the parents recursively. A node two levels below a root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/** 收起时连同所有子孙一起收起，再展开时只显示下一层 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			// Recurses through every descendant, not just the direct children.
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	/** 父节点是否展开（根节点总是显示） */
	public boolean isParentExpand() {
		// A node is shown when it is a root or its direct parent is expanded. Collapsing a node
		// collapses all its descendants, so this one-level check is enough.
		return parent == null || parent.isExpand();
	}
}
