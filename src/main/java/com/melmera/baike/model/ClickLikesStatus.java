/*
 * Holds a like-status answer: an errors string plus a LikeStu payload with the count and a
 * havelikes value kept as a string. Unlike the response types beside it, it does not extend
 * Response.
 */
package com.melmera.baike.model;

public class ClickLikesStatus {

	private String errors;

	private LikeStu data;

	public String getErrors() {
		return errors;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public LikeStu getData() {
		return data;
	}

	public void setData(LikeStu data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each LikeStu instance needs an enclosing
	 * ClickLikesStatus.
	 */
	public class LikeStu {

		private String havelikes;

		private int likesCount;

		public int getLikesCount() {
			return likesCount;
		}

		public void setLikesCount(int likesCount) {
			this.likesCount = likesCount;
		}

		public String getHavelikes() {
			return havelikes;
		}

		public void setHavelikes(String havelikes) {
			this.havelikes = havelikes;
		}

		@Override
		public String toString() {
			return "LikeStu [likesCount=" + likesCount + ", havelikes="
					+ havelikes + "]";
		}

	}

	@Override
	public String toString() {
		return "ClickLikesStatus [errors=" + errors + ", data=" + data + "]";
	}

}
