/*
 * Describes one carousel entry: four numbered slots, each with an image URL, image id, image
 * ExName and an article id, plus a title, created and updated text and the entry's own id. Beyond
 * plain accessors it defines value semantics: equals and hashCode both cover all twenty string
 * fields and treat two nulls as a match, and toString prints every field.
 */
package com.melmera.baike.model;

public class DiscoveryCarouse {
	
	/**
	 * The digit in each name is the slot number, 1 to 4. A slot's URL, image id, ExName and
	 * articleId fields share that digit, so editing one slot means touching the four fields with
	 * the same digit.
	 */
	private String carouselImage1Url;	
	private String carouselImage2Url;
	private String carouselImage3Url;
	private String carouselImage4Url;
	private String title;
	/**
	 * createdText and updatedText are plain strings, compared as exact text in equals with no
	 * parsing.
	 */
	private String createdText;
	private String updatedText;
	private String id;			//发现ID
	private String carouselImage1Id;
	private String carouselImage2Id;
	private String carouselImage3Id;
	private String carouselImage4Id;	
	/**
	 * articleId1 is declared last, after articleId4. The declaration order has no effect, since
	 * hashCode, equals and toString each name the fields explicitly.
	 */
	private String articleId2;		//文章ID
	private String articleId3;
	private String articleId4;
	private String articleId1;	
	private String carouselImage1ExName;	
	private String carouselImage2ExName;
	private String carouselImage3ExName;
	private String carouselImage4ExName;
	
	/**
	 * Accessors do no checks: any value, null included, is stored and returned as is. Because
	 * every field feeds equals and hashCode, changing one on an instance held in a HashSet or used
	 * as a HashMap key makes later lookups miss it.
	 */
	public String getCarouselImage1Url() {
		return carouselImage1Url;
	}
	public void setCarouselImage1Url(String carouselImage1Url) {
		this.carouselImage1Url = carouselImage1Url;
	}
	public String getCarouselImage2Url() {
		return carouselImage2Url;
	}
	public void setCarouselImage2Url(String carouselImage2Url) {
		this.carouselImage2Url = carouselImage2Url;
	}
	public String getCarouselImage3Url() {
		return carouselImage3Url;
	}
	public void setCarouselImage3Url(String carouselImage3Url) {
		this.carouselImage3Url = carouselImage3Url;
	}
	public String getCarouselImage4Url() {
		return carouselImage4Url;
	}
	public void setCarouselImage4Url(String carouselImage4Url) {
		this.carouselImage4Url = carouselImage4Url;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public String getTitle(){
		return title;
	}
	public void setCreatedText(String createdText){
		this.createdText=createdText;
	}
	public String getCreatedText(){
		return createdText;
	}
	public void setUpdatedText(String updatedText){
		this.updatedText=updatedText;
	}
	public String getUpdatedText(){
		return updatedText;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
	public void setCarouselImage1Id(String carouselImage1Id){
		this.carouselImage1Id=carouselImage1Id;
	}
	public String getCarouselImage1Id(){
		return carouselImage1Id;
	}
	public void setCarouselImage2Id(String carouselImage2Id){
		this.carouselImage2Id=carouselImage2Id;
	}
	public String getCarouselImage2Id(){
		return carouselImage2Id;
	}
	public void setCarouselImage3Id(String carouselImage3Id){
		this.carouselImage3Id=carouselImage3Id;
	}
	public String getCarouselImage3Id(){
		return carouselImage3Id;
	}
	public void setCarouselImage4Id(String carouselImage4Id){
		this.carouselImage4Id=carouselImage4Id;
	}
	public String getCarouselImage4Id(){
		return carouselImage4Id;
	}
	public void setArticleId2(String articleId2){
		this.articleId2=articleId2;
	}
	public String getArticleId2(){
		return articleId2;
	}
	public void setArticleId3(String articleId3){
		this.articleId3=articleId3;
	}
	public String getArticleId3(){
		return articleId3;
	}
	public void setArticleId4(String articleId4){
		this.articleId4=articleId4;
	}
	public String getArticleId4(){
		return articleId4;
	}
	public void setArticleId1(String articleId1){
		this.articleId1=articleId1;
	}
	public String getArticleId1(){
		return articleId1;
	}
	public void setCarouselImage1ExName(String carouselImage1ExName){
		this.carouselImage1ExName=carouselImage1ExName;
	}
	public String getCarouselImage1ExName(){
		return carouselImage1ExName;
	}
	public void setCarouselImage2ExName(String carouselImage2ExName){
		this.carouselImage2ExName=carouselImage2ExName;
	}
	public String getCarouselImage2ExName(){
		return carouselImage2ExName;
	}
	public void setCarouselImage3ExName(String carouselImage3ExName){
		this.carouselImage3ExName=carouselImage3ExName;
	}
	public String getCarouselImage3ExName(){
		return carouselImage3ExName;
	}
	public void setCarouselImage4ExName(String carouselImage4ExName){
		this.carouselImage4ExName=carouselImage4ExName;
	}
	public String getCarouselImage4ExName(){
		return carouselImage4ExName;
	}
	/**
	 * Folds all twenty fields as result = 31 * result + h(field), with h(null) = 0 and int
	 * overflow wrapping silently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starting at 1 rather than 0 means leading null fields still move the result. Example
		// with the first two terms: articleId1 null gives 31 * 1 + 0 = 31, then articleId2 "a"
		// (hashCode 97) gives 31 * 31 + 97 = 1058.
		int result = 1;
		// Fields are folded in alphabetical name order, not declaration order. Any order works as
		// long as equal objects give equal hashes, but reordering changes the value for most
		// instances.
		result = prime * result
				+ ((articleId1 == null) ? 0 : articleId1.hashCode());
		result = prime * result
				+ ((articleId2 == null) ? 0 : articleId2.hashCode());
		result = prime * result
				+ ((articleId3 == null) ? 0 : articleId3.hashCode());
		result = prime * result
				+ ((articleId4 == null) ? 0 : articleId4.hashCode());
		// Each slot's ExName, Id and Url come in that order for slots 1 through 4, followed by the
		// remaining four text fields.
		result = prime
				* result
				+ ((carouselImage1ExName == null) ? 0 : carouselImage1ExName
						.hashCode());
		result = prime * result
				+ ((carouselImage1Id == null) ? 0 : carouselImage1Id.hashCode());
		result = prime
				* result
				+ ((carouselImage1Url == null) ? 0 : carouselImage1Url
						.hashCode());
		result = prime
				* result
				+ ((carouselImage2ExName == null) ? 0 : carouselImage2ExName
						.hashCode());
		result = prime * result
				+ ((carouselImage2Id == null) ? 0 : carouselImage2Id.hashCode());
		result = prime
				* result
				+ ((carouselImage2Url == null) ? 0 : carouselImage2Url
						.hashCode());
		result = prime
				* result
				+ ((carouselImage3ExName == null) ? 0 : carouselImage3ExName
						.hashCode());
		result = prime * result
				+ ((carouselImage3Id == null) ? 0 : carouselImage3Id.hashCode());
		result = prime
				* result
				+ ((carouselImage3Url == null) ? 0 : carouselImage3Url
						.hashCode());
		result = prime
				* result
				+ ((carouselImage4ExName == null) ? 0 : carouselImage4ExName
						.hashCode());
		result = prime * result
				+ ((carouselImage4Id == null) ? 0 : carouselImage4Id.hashCode());
		result = prime
				* result
				+ ((carouselImage4Url == null) ? 0 : carouselImage4Url
						.hashCode());
		result = prime * result
				+ ((createdText == null) ? 0 : createdText.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result
				+ ((updatedText == null) ? 0 : updatedText.hashCode());
		// Equal objects always hash alike because this method and equals read the same twenty
		// fields; a field added to one must be added to the other.
		return result;
	}
	/**
	 * Compares all twenty fields by value, in the same alphabetical order as hashCode, and returns
	 * false at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		// The same reference answers true before any field is read.
		if (this == obj)
			return true;
		// A null argument is never equal, as the equals contract requires.
		if (obj == null)
			return false;
		// getClass is used instead of instanceof, so an instance of a subclass never equals a
		// DiscoveryCarouse, which keeps the comparison symmetric.
		if (getClass() != obj.getClass())
			return false;
		DiscoveryCarouse other = (DiscoveryCarouse) obj;
		// Each field uses the same null-safe test: both null is a match, exactly one null is a
		// mismatch, and otherwise String.equals compares contents. Example: this.articleId1 null
		// and other.articleId1 "7" returns false here, while both null moves on to articleId2.
		if (articleId1 == null) {
			if (other.articleId1 != null)
				return false;
		} else if (!articleId1.equals(other.articleId1))
			return false;
		if (articleId2 == null) {
			if (other.articleId2 != null)
				return false;
		} else if (!articleId2.equals(other.articleId2))
			return false;
		if (articleId3 == null) {
			if (other.articleId3 != null)
				return false;
		} else if (!articleId3.equals(other.articleId3))
			return false;
		if (articleId4 == null) {
			if (other.articleId4 != null)
				return false;
		} else if (!articleId4.equals(other.articleId4))
			return false;
		if (carouselImage1ExName == null) {
			if (other.carouselImage1ExName != null)
				return false;
		} else if (!carouselImage1ExName.equals(other.carouselImage1ExName))
			return false;
		if (carouselImage1Id == null) {
			if (other.carouselImage1Id != null)
				return false;
		} else if (!carouselImage1Id.equals(other.carouselImage1Id))
			return false;
		if (carouselImage1Url == null) {
			if (other.carouselImage1Url != null)
				return false;
		} else if (!carouselImage1Url.equals(other.carouselImage1Url))
			return false;
		if (carouselImage2ExName == null) {
			if (other.carouselImage2ExName != null)
				return false;
		} else if (!carouselImage2ExName.equals(other.carouselImage2ExName))
			return false;
		if (carouselImage2Id == null) {
			if (other.carouselImage2Id != null)
				return false;
		} else if (!carouselImage2Id.equals(other.carouselImage2Id))
			return false;
		if (carouselImage2Url == null) {
			if (other.carouselImage2Url != null)
				return false;
		} else if (!carouselImage2Url.equals(other.carouselImage2Url))
			return false;
		if (carouselImage3ExName == null) {
			if (other.carouselImage3ExName != null)
				return false;
		} else if (!carouselImage3ExName.equals(other.carouselImage3ExName))
			return false;
		if (carouselImage3Id == null) {
			if (other.carouselImage3Id != null)
				return false;
		} else if (!carouselImage3Id.equals(other.carouselImage3Id))
			return false;
		if (carouselImage3Url == null) {
			if (other.carouselImage3Url != null)
				return false;
		} else if (!carouselImage3Url.equals(other.carouselImage3Url))
			return false;
		if (carouselImage4ExName == null) {
			if (other.carouselImage4ExName != null)
				return false;
		} else if (!carouselImage4ExName.equals(other.carouselImage4ExName))
			return false;
		if (carouselImage4Id == null) {
			if (other.carouselImage4Id != null)
				return false;
		} else if (!carouselImage4Id.equals(other.carouselImage4Id))
			return false;
		if (carouselImage4Url == null) {
			if (other.carouselImage4Url != null)
				return false;
		} else if (!carouselImage4Url.equals(other.carouselImage4Url))
			return false;
		if (createdText == null) {
			if (other.createdText != null)
				return false;
		} else if (!createdText.equals(other.createdText))
			return false;
		// id is only one of the twenty fields, so two entries with the same id but different
		// titles are unequal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (updatedText == null) {
			if (other.updatedText != null)
				return false;
		} else if (!updatedText.equals(other.updatedText))
			return false;
		// Reached only after all twenty fields matched.
		return true;
	}
	/**
	 * Lists all twenty fields in an order that differs from both the declarations and hashCode; a
	 * null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "DiscoveryCarouse [title=" + title + ", createdText="
				+ createdText + ", updatedText=" + updatedText + ", id=" + id
				+ ", carouselImage1Id=" + carouselImage1Id
				+ ", carouselImage2Id=" + carouselImage2Id
				+ ", carouselImage3Id=" + carouselImage3Id
				+ ", carouselImage4Id=" + carouselImage4Id
				+ ", carouselImage1Url=" + carouselImage1Url
				+ ", carouselImage2Url=" + carouselImage2Url
				+ ", carouselImage3Url=" + carouselImage3Url
				+ ", carouselImage4Url=" + carouselImage4Url + ", articleId2="
				+ articleId2 + ", articleId3=" + articleId3 + ", articleId4="
				+ articleId4 + ", articleId1=" + articleId1
				+ ", carouselImage1ExName=" + carouselImage1ExName
				+ ", carouselImage2ExName=" + carouselImage2ExName
				+ ", carouselImage3ExName=" + carouselImage3ExName
				+ ", carouselImage4ExName=" + carouselImage4ExName + "]";
	}
	
}
