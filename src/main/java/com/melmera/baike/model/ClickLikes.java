/*
 * Holds a like count and an int flag saying whether a like already exists; ClickLikesResp carries
 * it as its data.
 */
package com.melmera.baike.model;

public class ClickLikes {
	private int likesCount;// 点赞数量

	private int haveLike;// 是否已经点赞

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public int getHaveLike() {
		return haveLike;
	}

	public void setHaveLike(int haveLike) {
		this.haveLike = haveLike;
	}

	@Override
	public String toString() {
		return "ClickLikes [likesCount=" + likesCount + ", haveLike="
				+ haveLike + "]";
	}

}
