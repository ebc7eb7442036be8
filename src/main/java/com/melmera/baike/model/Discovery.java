/*
 * id is the only field with a setter, so code can replace the id after the other fields are
 * filled. The title, image address and article ids are read-only from outside.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 发现（活动）：标题、活动图片地址和所关联的文章ID列表
 */
public class Discovery {

	private String id;					//发现ID

	private String title;

	private String activityImageUrl;	//活动图片地址

	private List<String> articleIds;	//文章ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getActivityImageUrl() {
		return activityImageUrl;
	}

	public List<String> getArticleIds() {
		return articleIds;
	}

	@Override
	public String toString() {
		return "Discovery [id=" + id + ", title=" + title
				+ ", activityImageUrl=" + activityImageUrl + ", articleIds="
				+ articleIds + "]";
	}

}
