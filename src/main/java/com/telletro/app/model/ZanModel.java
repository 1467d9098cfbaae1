/*
 * A user's int id and nickname, set and read without checks, defaulting to zero and null.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ZanModel implements Serializable {

	private int userId;
	private String nickName;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
