/*
 * Each request model subclasses this, sets these fields in its constructor and builds its
 * parameters in getParams, which NetRequest calls when the request is sent.
 */
package com.baidu.homework.common.net.model.v1.common;

import java.util.Map;

/**
 * One request to the app's server: its path on the host of product __pid, its method (1 POST,
 * else GET), its parameters, and the class the reply's data is read into.
 */
public abstract class InputBase {
    public Class<?> __aClass;
    public String __url;
    /**
     * Stays 0 unless a subclass sets it, and NetRequest treats every value other than 1 as GET.
     */
    public int __method;
    public int __pid;

    public abstract Map<String, Object> getParams();
}
