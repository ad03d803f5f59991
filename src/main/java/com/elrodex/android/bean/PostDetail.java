/*
 * A post record mapped by Gson: each SerializedName ties a field to its JSON key. Expose matters
 * only to a Gson built to exclude fields without it. Some Java names differ from their keys:
 * "post_flag_url" fills post_flag while "post_flag" fills flag, and wishlist_value is read by both
 * isHiplist and isWishlist_value. Missing keys leave object fields null and primitives at 0 or
 * false.
 */
package com.elrodex.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDetail{

	@SerializedName("post_title")
	@Expose
	private String title;

	@SerializedName("post_content")
	@Expose
	private String content;

	@SerializedName("post_date")
	@Expose
	private String date;
	
	@SerializedName("ID")
	@Expose
	private int id;

	@SerializedName("link")
	@Expose
	private String link;
	
	@SerializedName("wishlist_type")
	@Expose
	private String wishlist_type;

	@SerializedName("shipping_info")
	@Expose
	private String shipping_info;

	/**
	 * Kept as a String, so the count is not parsed as a number here.
	 */
	@SerializedName("comment_count")
    @Expose
	private String comment_count;

	/**
	 * getPost_flag returns this URL value; getFlag returns the "post_flag" key.
	 */
	@SerializedName("post_flag_url")
	@Expose
	private String post_flag;

	@SerializedName("thumbnail_image")
	@Expose
	private String thumbnail_image;

	@SerializedName("post_flag")
	@Expose
	private String flag;

	@SerializedName("wishlist_value")
	@Expose
	private boolean wishlist_value;

	/**
	 * An int; an absent key leaves 0.
	 */
	@SerializedName("is_popular")
	@Expose
	private int is_popular;

	/**
	 * Boxed Float, so a missing or null "average" stays null; a caller that unboxes it must check
	 * for that first.
	 */
	@SerializedName("average")
	@Expose
	private Float average;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public Float getAverage() {
		return average;
	}

	public void setAverage(Float average) {
		this.average = average;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShipping_info() {
		return shipping_info;
	}

	public void setShipping_info(String shipping_info) {
		this.shipping_info = shipping_info;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getPost_flag() {
		return post_flag;
	}

	public void setPost_flag(String post_flag) {
		this.post_flag = post_flag;
	}

	public String getThumbnail_image() {
		return thumbnail_image;
	}

	public void setThumbnail_image(String thumbnail_image) {
		this.thumbnail_image = thumbnail_image;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Same field as isWishlist_value, so setHiplist and setWishlist_value overwrite each other.
	 */
	public boolean isHiplist() {
		return wishlist_value;
	}

	public void setHiplist(boolean wishlist_value) {
		this.wishlist_value = wishlist_value;
	}

	public String getWishlist_type() {
		return wishlist_type;
	}

	public boolean isWishlist_value() {
		return wishlist_value;
	}

	public void setWishlist_value(boolean wishlist_value) {
		this.wishlist_value = wishlist_value;
	}

	public int getIs_popular() {
		return is_popular;
	}

	public void setIs_popular(int is_popular) {
		this.is_popular = is_popular;
	}

	public void setWishlist_type(String wishlist_type) {
		this.wishlist_type = wishlist_type;
	}
}
