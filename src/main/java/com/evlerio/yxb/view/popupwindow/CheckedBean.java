/*
 * Mutable holder with getters and setters for four strings: an id and display text for a type, and
 * an id and display text for an option; all start as null.
 */
package com.evlerio.yxb.view.popupwindow;

public class CheckedBean {

    private String typeId;
    private String optionId;
    private String typeText;
    private String optionText;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }
}
