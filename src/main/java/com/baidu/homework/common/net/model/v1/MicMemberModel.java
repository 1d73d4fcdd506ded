/*
 * Both fields start as empty strings, and Serializable lets the object be written with Java
 * serialization.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * A student on the mic: name and avatar (a picture id or URL).
 */
public class MicMemberModel implements Serializable {
    public String uname = "";
    public String avatar = "";
}
