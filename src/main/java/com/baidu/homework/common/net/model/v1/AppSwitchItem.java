/*
 * val has no initial value, so it stays null when the reply leaves it out.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * One remote switch: its value, often JSON, is read by the feature it gates.
 */
public class AppSwitchItem {
    public String val;
}
