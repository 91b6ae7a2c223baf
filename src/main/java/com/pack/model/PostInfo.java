package com.pack.model;

/**
 * 帖子
 */
public class PostInfo {
	public String postsId;	// 帖子编号
	public String headUrl;	// 头像
	public String nickname;	// 昵称
	public String time;
	public String title;
	public String content;
	public String photoUrl;	// 图片，多张以"|"分隔
	public String clickNum;
	public String replyNum;	// 评论数
	public String upNum;	// 点赞数
	public String upState;
	/**
	 * These flags are the text "true", not booleans; use "true".equals(isTop) so that null reads
	 * as false.
	 */
	public String isTop;	// 置顶，"true"为是
	public String isDigest;	// 精华，"true"为是
	public String isOffice;	// 官方，"true"为是
}
