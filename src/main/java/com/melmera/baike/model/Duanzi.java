/*
 * Holds one duanzi record as plain mutable state: text fields (content, title, classify, id,
 * created and updated text) plus nine image slots, each split into an id, an extension name and a
 * url. Every member is a getter or setter that reads or writes one field with no checks, so null
 * or empty strings are stored and returned as given, and no field is derived from another. Callers
 * fill an instance through the setters and read it back through the getters, and toString dumps
 * every value at once.
 */
package com.melmera.baike.model;

public class Duanzi {
	/**
	 * Body text of the record; unlike the image slots it has no companion fields, and nothing here
	 * limits its length or rejects null.
	 */
	private String content;
	private String title;
	/**
	 * Slot 9's id and extension are declared here, away from slots 1 to 8 below, while its url
	 * sits with the other urls; adding or renaming a slot means editing all three groups and
	 * toString together.
	 */
	private String duanZiImage9Id;
	private String duanZiImage9ExName;
	/**
	 * Creation and update times are kept as already formatted text, not as date types, so no
	 * parsing, time zone handling or ordering check between the two happens in this class.
	 */
	private String createdText;
	private String updatedText;
	/**
	 * Because equals and hashCode are not overridden, two instances with the same id are still
	 * different keys in a HashSet or HashMap; compare getId() values when matching by id is
	 * needed.
	 */
	private String id;
	/**
	 * Classification is a free string; no set of allowed values is enforced here.
	 */
	private String duanZiClassify;
	// 图片id

	private String duanZiImage1Id;
	private String duanZiImage2Id;
	private String duanZiImage3Id;
	private String duanZiImage4Id;
	private String duanZiImage5Id;
	private String duanZiImage6Id;
	private String duanZiImage7Id;
	private String duanZiImage8Id;

	// 后缀
	private String duanZiImage1ExName;
	private String duanZiImage2ExName;
	private String duanZiImage3ExName;
	private String duanZiImage4ExName;
	private String duanZiImage5ExName;
	private String duanZiImage6ExName;
	private String duanZiImage7ExName;
	private String duanZiImage8ExName;
	// 图片url
	private String duanZiImage1Url;
	private String duanZiImage2Url;
	private String duanZiImage3Url;
	private String duanZiImage4Url;
	private String duanZiImage5Url;
	private String duanZiImage6Url;
	private String duanZiImage7Url;
	private String duanZiImage8Url;
	private String duanZiImage9Url;
	/**
	 * Accessors store and return the field reference directly; Strings are immutable, so no
	 * defensive copy is needed.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Slot 9 accessors follow the field order at the top, ahead of the slot 1 accessors further
	 * down.
	 */
	public String getDuanZiImage9Id() {
		return duanZiImage9Id;
	}
	public void setDuanZiImage9Id(String duanZiImage9Id) {
		this.duanZiImage9Id = duanZiImage9Id;
	}
	public String getDuanZiImage9ExName() {
		return duanZiImage9ExName;
	}
	public void setDuanZiImage9ExName(String duanZiImage9ExName) {
		this.duanZiImage9ExName = duanZiImage9ExName;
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
	public String getDuanZiClassify() {
		return duanZiClassify;
	}
	public void setDuanZiClassify(String duanZiClassify) {
		this.duanZiClassify = duanZiClassify;
	}
	/**
	 * From here through slot 8, accessors come in id-then-extension pairs per slot; all url
	 * accessors follow as a separate run from slot 1 to slot 9.
	 */
	public String getDuanZiImage1Id() {
		return duanZiImage1Id;
	}
	public void setDuanZiImage1Id(String duanZiImage1Id) {
		this.duanZiImage1Id = duanZiImage1Id;
	}
	public String getDuanZiImage1ExName() {
		return duanZiImage1ExName;
	}
	public void setDuanZiImage1ExName(String duanZiImage1ExName) {
		this.duanZiImage1ExName = duanZiImage1ExName;
	}
	public String getDuanZiImage2Id() {
		return duanZiImage2Id;
	}
	public void setDuanZiImage2Id(String duanZiImage2Id) {
		this.duanZiImage2Id = duanZiImage2Id;
	}
	public String getDuanZiImage2ExName() {
		return duanZiImage2ExName;
	}
	public void setDuanZiImage2ExName(String duanZiImage2ExName) {
		this.duanZiImage2ExName = duanZiImage2ExName;
	}
	public String getDuanZiImage3Id() {
		return duanZiImage3Id;
	}
	public void setDuanZiImage3Id(String duanZiImage3Id) {
		this.duanZiImage3Id = duanZiImage3Id;
	}
	public String getDuanZiImage3ExName() {
		return duanZiImage3ExName;
	}
	public void setDuanZiImage3ExName(String duanZiImage3ExName) {
		this.duanZiImage3ExName = duanZiImage3ExName;
	}
	public String getDuanZiImage4Id() {
		return duanZiImage4Id;
	}
	public void setDuanZiImage4Id(String duanZiImage4Id) {
		this.duanZiImage4Id = duanZiImage4Id;
	}
	public String getDuanZiImage4ExName() {
		return duanZiImage4ExName;
	}
	public void setDuanZiImage4ExName(String duanZiImage4ExName) {
		this.duanZiImage4ExName = duanZiImage4ExName;
	}
	public String getDuanZiImage5Id() {
		return duanZiImage5Id;
	}
	public void setDuanZiImage5Id(String duanZiImage5Id) {
		this.duanZiImage5Id = duanZiImage5Id;
	}
	public String getDuanZiImage5ExName() {
		return duanZiImage5ExName;
	}
	public void setDuanZiImage5ExName(String duanZiImage5ExName) {
		this.duanZiImage5ExName = duanZiImage5ExName;
	}
	public String getDuanZiImage6Id() {
		return duanZiImage6Id;
	}
	public void setDuanZiImage6Id(String duanZiImage6Id) {
		this.duanZiImage6Id = duanZiImage6Id;
	}
	public String getDuanZiImage6ExName() {
		return duanZiImage6ExName;
	}
	public void setDuanZiImage6ExName(String duanZiImage6ExName) {
		this.duanZiImage6ExName = duanZiImage6ExName;
	}
	public String getDuanZiImage7Id() {
		return duanZiImage7Id;
	}
	public void setDuanZiImage7Id(String duanZiImage7Id) {
		this.duanZiImage7Id = duanZiImage7Id;
	}
	public String getDuanZiImage7ExName() {
		return duanZiImage7ExName;
	}
	public void setDuanZiImage7ExName(String duanZiImage7ExName) {
		this.duanZiImage7ExName = duanZiImage7ExName;
	}
	public String getDuanZiImage8Id() {
		return duanZiImage8Id;
	}
	public void setDuanZiImage8Id(String duanZiImage8Id) {
		this.duanZiImage8Id = duanZiImage8Id;
	}
	public String getDuanZiImage8ExName() {
		return duanZiImage8ExName;
	}
	public void setDuanZiImage8ExName(String duanZiImage8ExName) {
		this.duanZiImage8ExName = duanZiImage8ExName;
	}
	/**
	 * Url accessors for slots 1 to 9 in order; setting one has no effect on that slot's id or
	 * extension.
	 */
	public String getDuanZiImage1Url() {
		return duanZiImage1Url;
	}
	public void setDuanZiImage1Url(String duanZiImage1Url) {
		this.duanZiImage1Url = duanZiImage1Url;
	}
	public String getDuanZiImage2Url() {
		return duanZiImage2Url;
	}
	public void setDuanZiImage2Url(String duanZiImage2Url) {
		this.duanZiImage2Url = duanZiImage2Url;
	}
	public String getDuanZiImage3Url() {
		return duanZiImage3Url;
	}
	public void setDuanZiImage3Url(String duanZiImage3Url) {
		this.duanZiImage3Url = duanZiImage3Url;
	}
	public String getDuanZiImage4Url() {
		return duanZiImage4Url;
	}
	public void setDuanZiImage4Url(String duanZiImage4Url) {
		this.duanZiImage4Url = duanZiImage4Url;
	}
	public String getDuanZiImage5Url() {
		return duanZiImage5Url;
	}
	public void setDuanZiImage5Url(String duanZiImage5Url) {
		this.duanZiImage5Url = duanZiImage5Url;
	}
	public String getDuanZiImage6Url() {
		return duanZiImage6Url;
	}
	public void setDuanZiImage6Url(String duanZiImage6Url) {
		this.duanZiImage6Url = duanZiImage6Url;
	}
	public String getDuanZiImage7Url() {
		return duanZiImage7Url;
	}
	public void setDuanZiImage7Url(String duanZiImage7Url) {
		this.duanZiImage7Url = duanZiImage7Url;
	}
	public String getDuanZiImage8Url() {
		return duanZiImage8Url;
	}
	public void setDuanZiImage8Url(String duanZiImage8Url) {
		this.duanZiImage8Url = duanZiImage8Url;
	}
	public String getDuanZiImage9Url() {
		return duanZiImage9Url;
	}
	public void setDuanZiImage9Url(String duanZiImage9Url) {
		this.duanZiImage9Url = duanZiImage9Url;
	}
	/**
	 * Prints each field twice, once read directly and once through its getter, so the output
	 * roughly doubles in length, and null fields appear as the text null. The tail adds
	 * getClass(), Object's identity hashCode() since this class does not override it, and
	 * super.toString(), which is Object's class-name-at-hex-hash form; calling this.toString()
	 * there instead would recurse without end and overflow the stack.
	 */
	@Override
	public String toString() {
		return "Duanzi [content=" + content + ", title=" + title
				+ ", duanZiImage9Id=" + duanZiImage9Id
				+ ", duanZiImage9ExName=" + duanZiImage9ExName
				+ ", createdText=" + createdText + ", updatedText="
				+ updatedText + ", id=" + id + ", duanZiClassify="
				+ duanZiClassify + ", duanZiImage1Id=" + duanZiImage1Id
				+ ", duanZiImage1ExName=" + duanZiImage1ExName
				+ ", duanZiImage2Id=" + duanZiImage2Id + ", duanZiImage2ExName="
				+ duanZiImage2ExName + ", duanZiImage3Id=" + duanZiImage3Id
				+ ", duanZiImage3ExName=" + duanZiImage3ExName
				+ ", duanZiImage4Id=" + duanZiImage4Id + ", duanZiImage4ExName="
				+ duanZiImage4ExName + ", duanZiImage5Id=" + duanZiImage5Id
				+ ", duanZiImage5ExName=" + duanZiImage5ExName
				+ ", duanZiImage6Id=" + duanZiImage6Id + ", duanZiImage6ExName="
				+ duanZiImage6ExName + ", duanZiImage7Id=" + duanZiImage7Id
				+ ", duanZiImage7ExName=" + duanZiImage7ExName
				+ ", duanZiImage8Id=" + duanZiImage8Id + ", duanZiImage8ExName="
				+ duanZiImage8ExName + ", duanZiImage1Url=" + duanZiImage1Url
				+ ", duanZiImage2Url=" + duanZiImage2Url + ", duanZiImage3Url="
				+ duanZiImage3Url + ", duanZiImage4Url=" + duanZiImage4Url
				+ ", duanZiImage5Url=" + duanZiImage5Url + ", duanZiImage6Url="
				+ duanZiImage6Url + ", duanZiImage7Url=" + duanZiImage7Url
				+ ", duanZiImage8Url=" + duanZiImage8Url + ", duanZiImage9Url="
				+ duanZiImage9Url + ", getContent()=" + getContent()
				+ ", getTitle()=" + getTitle() + ", getDuanZiImage9Id()="
				+ getDuanZiImage9Id() + ", getDuanZiImage9ExName()="
				+ getDuanZiImage9ExName() + ", getCreatedText()="
				+ getCreatedText() + ", getUpdatedText()=" + getUpdatedText()
				+ ", getId()=" + getId() + ", getDuanZiClassify()="
				+ getDuanZiClassify() + ", getDuanZiImage1Id()="
				+ getDuanZiImage1Id() + ", getDuanZiImage1ExName()="
				+ getDuanZiImage1ExName() + ", getDuanZiImage2Id()="
				+ getDuanZiImage2Id() + ", getDuanZiImage2ExName()="
				+ getDuanZiImage2ExName() + ", getDuanZiImage3Id()="
				+ getDuanZiImage3Id() + ", getDuanZiImage3ExName()="
				+ getDuanZiImage3ExName() + ", getDuanZiImage4Id()="
				+ getDuanZiImage4Id() + ", getDuanZiImage4ExName()="
				+ getDuanZiImage4ExName() + ", getDuanZiImage5Id()="
				+ getDuanZiImage5Id() + ", getDuanZiImage5ExName()="
				+ getDuanZiImage5ExName() + ", getDuanZiImage6Id()="
				+ getDuanZiImage6Id() + ", getDuanZiImage6ExName()="
				+ getDuanZiImage6ExName() + ", getDuanZiImage7Id()="
				+ getDuanZiImage7Id() + ", getDuanZiImage7ExName()="
				+ getDuanZiImage7ExName() + ", getDuanZiImage8Id()="
				+ getDuanZiImage8Id() + ", getDuanZiImage8ExName()="
				+ getDuanZiImage8ExName() + ", getDuanZiImage1Url()="
				+ getDuanZiImage1Url() + ", getDuanZiImage2Url()="
				+ getDuanZiImage2Url() + ", getDuanZiImage3Url()="
				+ getDuanZiImage3Url() + ", getDuanZiImage4Url()="
				+ getDuanZiImage4Url() + ", getDuanZiImage5Url()="
				+ getDuanZiImage5Url() + ", getDuanZiImage6Url()="
				+ getDuanZiImage6Url() + ", getDuanZiImage7Url()="
				+ getDuanZiImage7Url() + ", getDuanZiImage8Url()="
				+ getDuanZiImage8Url() + ", getDuanZiImage9Url()="
				+ getDuanZiImage9Url() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
