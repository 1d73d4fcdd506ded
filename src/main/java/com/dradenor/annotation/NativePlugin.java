/*
 * Names a plugin class; RUNTIME retention lets code read the name by reflection, together with
 * each method's PluginAction.
 */
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name a web page calls a native plugin by; the page reaches its actions as
 * {@code name.action} (see {@link PluginAction}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
    String name();
}
