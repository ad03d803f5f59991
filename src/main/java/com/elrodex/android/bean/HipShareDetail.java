/*
 * Holds one shared post's fields, filled through setters and read through getters. postDate,
 * userId and userImage have setters only, so nothing in this class reads them back.
 */
package com.elrodex.android.bean;

import java.util.List;

/**
 * One user-shared post of the Hip2Share feed.
 */
public class HipShareDetail {

    /**
     * The only numeric field; the comment count and user id are kept as text.
     */
    private int ID;
    private String postTitle;
    private String postContent;
    private String postDate;
    private String link;
    /**
     * Kept as text, so callers that want a number must parse it.
     */
    private String commentCount;
    private String thumbnailImage;
    private String userId;
    private String userName;
    private String userImage;
    /**
     * Null until setStore is called; setStore keeps the list reference it is given.
     */
    private List<String> store;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public List<String> getStore() {
        return store;
    }

    public void setStore(List<String> store) {
        this.store = store;
    }
}
