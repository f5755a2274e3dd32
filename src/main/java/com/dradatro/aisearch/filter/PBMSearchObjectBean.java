package com.dradatro.aisearch.filter;

/**
 * One choice of the AI search filter: the text shown on its chip, whether it is chosen, and the id
 * of the value it stands for in the search condition (none for the time choices).
 */
public class PBMSearchObjectBean {
    private String name;
    private boolean isSelected;
    private String typeId;

    public PBMSearchObjectBean(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public PBMSearchObjectBean(String name, boolean isSelected, String typeId) {
        this.name = name;
        this.isSelected = isSelected;
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTypeId() {
        return typeId;
    }
}
