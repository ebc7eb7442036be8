/*
 * Holds one article's metadata as plain mutable fields: text, title, id, classify, parent tag,
 * keywords, created and updated text, a thumbnail image split into id and extension, a separate
 * image url, and a likes count. Each getter or setter reads or writes a single field with no
 * checks, so values pass through unchanged and nothing is computed from other fields.
 */
package com.melmera.baike.model;

public class Metadata {
	private String text;
	/**
	 * The thumbnail's extension is held apart in articleThumbnailImageExName; this class never
	 * joins the two or builds articleImageUrl from them.
	 */
	private String articleThumbnailImageId;
	private String title;
	/**
	 * Times are kept as preformatted strings; no parsing or ordering check between creation and
	 * update happens here.
	 */
	private String createdText;
	private String updatedText;
	private String id;
	private String articleClassify;
	private String parentTag;
	/**
	 * Keywords are one string; any splitting into separate words is left to callers.
	 */
	private String keyWords;
	private String articleThumbnailImageExName;
	private String articleImageUrl;
	/**
	 * Primitive int, so an instance whose setter was never called reports 0 rather than null; no
	 * lower bound is enforced, so negative counts are stored as given.
	 */
	private int likesCount;

	public String getArticleImageUrl() {
		return articleImageUrl;
	}

	public void setArticleImageUrl(String articleImageUrl) {
		this.articleImageUrl = articleImageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getArticleThumbnailImageId() {
		return articleThumbnailImageId;
	}

	public void setArticleThumbnailImageId(String articleThumbnailImageId) {
		this.articleThumbnailImageId = articleThumbnailImageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedText() {
		return createdText;
	}

	public void setCreatedText(String createdText) {
		this.createdText = createdText;
	}

	public String getUpdatedText() {
		return updatedText;
	}

	public void setUpdatedText(String updatedText) {
		this.updatedText = updatedText;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleClassify() {
		return articleClassify;
	}

	public void setArticleClassify(String articleClassify) {
		this.articleClassify = articleClassify;
	}

	public String getParentTag() {
		return parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getArticleThumbnailImageExName() {
		return articleThumbnailImageExName;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	/**
	 * Setter for the thumbnail extension, placed after the likes-count accessors rather than
	 * beside its getter above.
	 */
	public void setArticleThumbnailImageExName(String articleThumbnailImageExName) {
		this.articleThumbnailImageExName = articleThumbnailImageExName;
	}

	/**
	 * Same layout as Duanzi.toString: fields, then the same values via getters, then getClass(),
	 * the identity hashCode() and Object's own toString; super is used there so the method does
	 * not call itself.
	 */
	@Override
	public String toString() {
		return "Metadata [text=" + text + ", articleThumbnailImageId="
				+ articleThumbnailImageId + ", title=" + title
				+ ", createdText=" + createdText + ", updatedText="
				+ updatedText + ", id=" + id + ", articleClassify="
				+ articleClassify + ", parentTag=" + parentTag + ", keyWords="
				+ keyWords + ", articleThumbnailImageExName="
				+ articleThumbnailImageExName + ", articleImageUrl="
				+ articleImageUrl + ", likesCount=" + likesCount
				+ ", getArticleImageUrl()=" + getArticleImageUrl()
				+ ", getText()=" + getText() + ", getArticleThumbnailImageId()="
				+ getArticleThumbnailImageId() + ", getTitle()=" + getTitle()
				+ ", getCreatedText()=" + getCreatedText()
				+ ", getUpdatedText()=" + getUpdatedText() + ", getId()="
				+ getId() + ", getArticleClassify()=" + getArticleClassify()
				+ ", getParentTag()=" + getParentTag() + ", getKeyWords()="
				+ getKeyWords() + ", getArticleThumbnailImageExName()="
				+ getArticleThumbnailImageExName() + ", getLikesCount()="
				+ getLikesCount() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
