/*
 * Plain holder of a card's display fields. The two flags are set and read by other code; nothing
 * here derives them from the labels.
 */
package com.syronix.yike.study.tab.calendar;

import com.syronix.yike.study.tab.model.SyLabelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a course card shows: its title, subtitle and labels, and whether it has the marks of the
 * label types 2 and 3.
 */
public class CardBase {
    /**
     * Never replaced and has no setter: labels change only through the list getLabels returns,
     * which is this field itself.
     */
    private final List<SyLabelListItem> labels = new ArrayList<>();
    /**
     * Both flags start false until set.
     */
    private boolean hasTypeTwoLabel;
    private boolean hasTypeThreeLabel;
    /**
     * title and subTitle start null until set.
     */
    private String title;
    private String subTitle;

    public List<SyLabelListItem> getLabels() {
        return labels;
    }

    public boolean getHasTypeTwoLabel() {
        return hasTypeTwoLabel;
    }

    public void setHasTypeTwoLabel(boolean hasTypeTwoLabel) {
        this.hasTypeTwoLabel = hasTypeTwoLabel;
    }

    public boolean getHasTypeThreeLabel() {
        return hasTypeThreeLabel;
    }

    public void setHasTypeThreeLabel(boolean hasTypeThreeLabel) {
        this.hasTypeThreeLabel = hasTypeThreeLabel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
