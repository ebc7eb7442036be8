/*
 * Response subclass carrying a TagList as data, extended unchanged by TagClassifyResp; toString
 * prints only data.
 */
package com.melmera.baike.model;

public class TagListResp extends Response {
	private TagList data;

	public TagList getData() {
		return data;
	}

	public void setData(TagList data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TagListResp [data=" + data + "]";
	}

}
