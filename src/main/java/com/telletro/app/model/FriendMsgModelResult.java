/*
 * Holds a list of FriendmsgModel entries in one content field, stored and returned by reference
 * through plain accessors.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class FriendMsgModelResult implements Serializable {

	private List<FriendmsgModel> content;

	public List<FriendmsgModel> getContent() {
		return content;
	}

	public void setContent(List<FriendmsgModel> content) {
		this.content = content;
	}

}
