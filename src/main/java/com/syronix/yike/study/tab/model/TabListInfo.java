/*
 * Describes the /study/tabs request and its reply. Input sets __aClass so the reply is read into
 * TabListInfo, and getParams returns a fresh empty map on each call because the request takes no
 * parameters.
 */
package com.syronix.yike.study.tab.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of my courses and the course filter's choices.
 */
public class TabListInfo {
    public List<TabInfo> tabList = new ArrayList<>();
    public ArrayList<SySelectListItem> selectList = new ArrayList<>();

    public static class Input extends InputBase {
        private Input() {
            __aClass = TabListInfo.class;
            __url = "/study/tabs";
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }
    }
}
