/*
 * Serializable, like TabInfo, and held in TabListInfo.selectList; its name starts as an empty
 * string.
 */
package com.syronix.yike.study.tab.model;

import java.io.Serializable;

/**
 * One choice of the course filter the server offers with the tabs.
 */
public class SySelectListItem implements Serializable {
    public String name = "";
}
