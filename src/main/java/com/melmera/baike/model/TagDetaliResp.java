/*
 * Response subclass carrying a single Tag as data; toString prints only that data.
 */
package com.melmera.baike.model;

public class TagDetaliResp extends Response {
	private Tag data;

	public Tag getData() {
		return data;
	}

	public void setData(Tag data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TagDetaliResp [data=" + data + "]";
	}
}
