/*
 * Response subclass whose payload is a DuanziList; toString prints only data, not inherited
 * Response state.
 */
package com.melmera.baike.model;

public class DuanziResp extends Response {
	private DuanziList data;

	public DuanziList getData() {
		return data;
	}

	public void setData(DuanziList data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DuanziResp [data=" + data + "]";
	}

}
