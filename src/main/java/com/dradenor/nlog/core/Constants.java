/*
 * Holds fixed names for statistics records; ActionType maps a received name onto VIEW or CLICK.
 */
package com.dradenor.nlog.core;

import java.util.Locale;

/**
 * Names the statistics records use.
 */
public final class Constants {
    /** How the user met what an event records. */
    public enum ActionType {
        VIEW, CLICK;

        /** The type of that name, any case; VIEW for any other name. */
        public static ActionType getType(String name) {
            for (ActionType type : values()) {
                // Null matches no type; upper-casing with Locale.ROOT makes "click" match CLICK
                // whatever the device's locale.
                if (type.name().equals(name == null ? "" : name.toUpperCase(Locale.ROOT))) {
                    return type;
                }
            }
            // Any unknown name, null included, counts as VIEW.
            return VIEW;
        }
    }
}
