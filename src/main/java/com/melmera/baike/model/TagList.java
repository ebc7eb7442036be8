/*
 * Same shape as ArticleList, for tags: totalCount has no getter and appears only in toString.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 标签集合返回对象：总数量 totalCount 与本页标签 result
 */
public class TagList {

	private int totalCount;			//总数量

	private List<Tag> result;

	public List<Tag> getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "TagList [totalCount=" + totalCount + ", result=" + result + "]";
	}

}
