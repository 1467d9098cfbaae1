/*
 * Holds three String fields behind getters and setters and nothing else. FriendmsgModel keeps a
 * list of these, and all three fields are null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CommentModel implements Serializable {

	private String nickName;
	private String toNickName;
	private String content;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
