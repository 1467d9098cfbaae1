/*
 * Holds one record's int ids and String values, plus two lists: one of ZanModel objects and one of
 * CommentModel objects. There are only getters and setters, and serialization of a whole record
 * depends on every object in both lists being serializable.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class FriendmsgModel implements Serializable {

	private int friendmsgId;
	private int userId;
	private String nickName;
	private String userFace;
	private String content;
	/**
	 * A single String rather than a list, unlike the two list fields below, and it is not split or
	 * checked here.
	 */
	private String images;
	private String createTime;
	/**
	 * Both lists are stored and returned by reference, without copying, so edits made through a
	 * getter change this record. Both are null until set, so callers must check before iterating.
	 */
	private List<ZanModel> zanList;
	private List<CommentModel> commentList;

	public int getFriendmsgId() {
		return friendmsgId;
	}

	public void setFriendmsgId(int friendmsgId) {
		this.friendmsgId = friendmsgId;
	}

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

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<ZanModel> getZanList() {
		return zanList;
	}

	public void setZanList(List<ZanModel> zanList) {
		this.zanList = zanList;
	}

	public List<CommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentModel> commentList) {
		this.commentList = commentList;
	}

}
