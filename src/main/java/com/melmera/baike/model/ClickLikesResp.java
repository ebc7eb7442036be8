/*
 * Wraps a ClickLikes payload in a Response; toString appends the superclass's own string after the
 * data.
 */
package com.melmera.baike.model;

public class ClickLikesResp extends Response {
	private ClickLikes data;

	public ClickLikes getData() {
		return data;
	}

	public void setData(ClickLikes data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ClickLikesResp [data=" + data + ", toString()="
				+ super.toString() + "]";
	}

}
