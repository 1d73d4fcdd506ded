/*
 * Serializable holder of a code, message and title, defaulting to zero and empty strings.
 */
package com.syronix.airclass.data;

import java.io.Serializable;

public class ItemData implements Serializable {
    public int code = 0;
    public String message = "";
    public String title = "";
}
