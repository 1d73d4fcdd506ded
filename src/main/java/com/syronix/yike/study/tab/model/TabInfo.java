/*
 * A serializable entry of TabListInfo.tabList; its tabType is the value StudyCourseInfo.Input
 * sends to pick that tab's courses.
 */
package com.syronix.yike.study.tab.model;

import java.io.Serializable;

/**
 * One tab of my courses: the kind of course it lists (0 all) and its title.
 */
public class TabInfo implements Serializable {
    public int tabType;
    public String showName = "";

    public String getShowName() {
        return showName;
    }
}
