/*
 * Holds six String fields behind getters and setters, with no logic. Every field, including those
 * that look numeric, is null until set and is stored exactly as given.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EnValueModel implements Serializable {

	private String nickName;
	private String userFace;
	private String createTime;
	private String content;
	/**
	 * Text, not a number, so no range is enforced; for example, a value such as "7" is kept as is,
	 * and comparing it numerically needs a parse.
	 */
	private String startNum;
	private String runTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

}
