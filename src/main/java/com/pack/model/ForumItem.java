/*
 * Holds a forum section in public fields that callers read and write directly; only allowPost and
 * forumIcon also have setters.
 */
package com.pack.model;

/**
 * 社区版块
 */
public class ForumItem {
	public String forumId;
	public String forumName;
	public String forumDesc;	// 版块描述
	public String postNum;	// 帖子数
	public String forumAdmin;	// 版主，以"|"分隔
	public String allowPost;
	public String forumIcon;

	public void setAllowPost(String allowPost) {
		this.allowPost = allowPost;
	}

	public void setForumIcon(String forumIcon) {
		this.forumIcon = forumIcon;
	}
}
