/*
 * Pairs a Domain with an int position. The constructor sets both fields, and the getters and
 * setters read or replace each one on its own.
 */
package com.valdevo;

import com.ElvoNor.Domain;

public class zhuanyeEvent3 {

	Domain domain;

	int  position;

	public zhuanyeEvent3(Domain domain,int position) {
		this.domain = domain;
		this.position = position;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
