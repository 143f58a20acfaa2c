// Stand-in for the Gensee live SDK's join parameters, written from the app's call sites; the SDK
// is not served by any registry here. It keeps what the app sets: the live domain, the room
// number, the nickname, the join password and the service type.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {

	private String domain;
	private String liveId;
	private String nickName;
	private String joinPwd;
	private ServiceType serviceType;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJoinPwd() {
		return joinPwd;
	}

	public void setJoinPwd(String joinPwd) {
		this.joinPwd = joinPwd;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
}
