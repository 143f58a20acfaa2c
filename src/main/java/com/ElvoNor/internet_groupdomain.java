/*
 * Holds only a chapter name string, null until set; toString prints it for logging.
 */
package com.ElvoNor;

/**
 * 网络课程目录的一章，只有名称。
 */
public class internet_groupdomain {

	private String name;// 章名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "internet_groupdomain [name=" + name + "]";
	}

}
