/*
 * Holds result types only. ScanInfo is Serializable so it can be put in an Intent or Bundle, and
 * its path starts non-null.
 */
package com.baidu.homework.bean;

import java.io.Serializable;

/**
 * What the text-identify camera gives back.
 */
public class TextIdentify {
    /** One scan: the picture file of the page and its size in pixels. */
    public static class ScanInfo implements Serializable {
        public String path = "";
        public int width;
        public int height;
    }
}
