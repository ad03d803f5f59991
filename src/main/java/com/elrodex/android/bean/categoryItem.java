package com.elrodex.android.bean;

/**
 * A category or store row: its title and its id (an int, as the id goes into an int extra).
 */
public class categoryItem {

    private String storeTitle;
    private int storeId;

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
