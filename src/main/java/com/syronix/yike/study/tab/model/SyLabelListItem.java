/*
 * A plain holder read from a card's syclLabelList, with text starting as an empty string rather
 * than null.
 */
package com.syronix.yike.study.tab.model;

/**
 * A label of a course card; types 0 and 1 are shown on the card, 2 and 3 only mark it.
 */
public class SyLabelListItem {
    public int type;
    public String text = "";

    public int getType() {
        return type;
    }
}
