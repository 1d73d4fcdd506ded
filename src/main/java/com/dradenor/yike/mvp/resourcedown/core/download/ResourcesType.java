/*
 * Names the resource package kinds by number and tells whether a source type is one of the two
 * mixed-program kinds.
 */
package com.dradenor.yike.mvp.resourcedown.core.download;

/**
 * The kinds of a lesson's resource packages.
 */
public final class ResourcesType {
    /** The lesson's courseware, unpacked into its lecture folder. */
    public static final int LECTURE = 1;

    /** The lesson's UI config file, unpacked into its lesson folder. */
    public static final int UI_CONFIG = 2;

    /** H5 programs of the AI lesson's interactions, one common H5 service each. */
    public static boolean isMixProgramResource(int sourceType) {
        // Only 85 and 86 pass; every other value, LECTURE and UI_CONFIG included, gives false.
        return sourceType == 85 || sourceType == 86;
    }
}
