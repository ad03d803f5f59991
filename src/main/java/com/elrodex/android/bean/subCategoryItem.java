package com.elrodex.android.bean;

/**
 * A recipe sub-category: its id (the category_id its posts are listed by) and its title.
 */
public class subCategoryItem {

    private int cat_id;
    private String cat_title;

    public subCategoryItem(int cat_id, String cat_title) {
        this.cat_id = cat_id;
        this.cat_title = cat_title;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_title() {
        return cat_title;
    }
}
