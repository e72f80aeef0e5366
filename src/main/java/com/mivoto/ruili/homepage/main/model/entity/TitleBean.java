package com.mivoto.ruili.homepage.main.model.entity;

/**
 * One icon of the home page title strip: the page id, its two icons and whether it is selected.
 */
public class TitleBean {
    private int id;
    private int normalResId;
    private int selectedResId;
    private String title;
    private boolean selected;

    public TitleBean(int id, int normalResId, int selectedResId, String title, boolean selected) {
        this.id = id;
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
        this.title = title;
        this.selected = selected;
    }

    public int getNormalResId() {
        return normalResId;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
