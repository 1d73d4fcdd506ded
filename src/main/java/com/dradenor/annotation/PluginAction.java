/*
 * Read at runtime from a plugin's methods: name completes name.action, and requestOnActivityResult
 * defaults to false, so an action is taken not to wait unless it says so.
 */
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link NativePlugin} as the action a page calls by this name. An action that
 * waits for another screen's result says so with requestOnActivityResult.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAction {
    String name();

    boolean requestOnActivityResult() default false;
}
