/*
 * Only name has a getter, while id travels with the object, for example through Serializable. The
 * fixed serialVersionUID keeps earlier serialized tags readable as long as the fields stay
 * compatible.
 */
package com.melmera.baike.model;

import java.io.Serializable;

/**
 * 标签（文章分类）；Serializable 以便放入 Bundle 传给分类页面
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;		//标签ID

	private String name;	//标签名称

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Tag [id=" + id + ", name=" + name + "]";
	}

}
