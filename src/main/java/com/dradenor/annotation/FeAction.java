/*
 * Tags an action class with the name pages use; CLASS retention keeps the tag out of runtime
 * reflection, so lookup goes through the module tables instead.
 */
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name a web page calls a web action by. Each module lists its actions by name in a
 * {@code ZYBActionFinder_IMPL<module>} table.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface FeAction {
    String name();
}
