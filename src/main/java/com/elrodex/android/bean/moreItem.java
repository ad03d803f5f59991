/*
 * Entry for one settings row: a title and an arrow flag that SettingAdapter uses to set the row's
 * text and arrow visibility, plus an int left icon. Each field has a setter, so it can be changed
 * after construction.
 */
package com.elrodex.android.bean;

public class moreItem {
    
    private String title;
    private boolean arrow;
    private int leftIcon;

    public moreItem(String title, boolean arrow, int leftIcon) {
        this.title = title;
        this.arrow = arrow;
        this.leftIcon = leftIcon;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }
}
