package com.elrodex.android.bean;

/**
 * One drawer row: its text, its icon resource and whether it is the selected row.
 */
public class Drawermodel {

    private String name;
    private int icon;
    private boolean selected;

    public Drawermodel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
