/*
 * Wraps a single String name for one list entry; toString exists only for logging.
 */
package com.ElvoNor;

/**
 * 题库列表的一项，只有名称。
 */
public class tiku_domain {

	private String name;// 题库名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "tiku_domain [name=" + name + "]";
	}

}
