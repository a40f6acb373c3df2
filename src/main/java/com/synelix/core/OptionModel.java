/*
 * A plain holder filled through setters. OptionDialog lists the entries by getOptionName and
 * passes the tapped object back unchanged.
 */
package com.synelix.core;

// One choice of a server option list: id, display name and value.
public class OptionModel {
    private int optionId;
    private String optionName;
    private String optionValue;

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }
}
