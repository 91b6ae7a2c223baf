package com.pack.model;

/**
 * 帖子评论
 */
public class PostComment {
	public String commendId;	// 评论编号
	public String replyNickname;	// 被回复人昵称
	public String userId;	// 评论人编号
	public String headUrl;	// 头像
	public String commentNickname;	// 评论人昵称
	public String time;
	public String content;
	public String type;	// "1"为回复
	public String isOffice;
	/**
	 * Split with split("\\|"); a bare "|" is a regex that would split every character.
	 */
	public String photoUrl;	// 图片，多张以"|"分隔
}
