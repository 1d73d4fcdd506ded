/*
 * Loads each known module's action table by reflection from this package once per container, then
 * asks the tables in MODULES order for a name, so the first module that lists the name wins.
 */
package com.dradenor.annotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the class of a web action by its name in the action tables of the modules, the
 * {@code ZYBActionFinder_IMPL<module>} classes.
 */
public final class WebActionContainer {
    /**
     * Order matters: when two modules list the same name, the class from the earlier module is
     * returned.
     */
    private static final String[] MODULES = {"APP", "MVP_UI", "TeachingUI", "ZBK_CONTAINER", "PLUGIN_COMMON"};
    private final List<IActionFinder> finders = new ArrayList<>();

    public WebActionContainer() {
        for (String module : MODULES) {
            // Each table needs a public no-argument constructor; if the class is absent or can't
            // be built, the module is skipped and there is one finder fewer.
            try {
                finders.add((IActionFinder) Class.forName(WebActionContainer.class.getPackage().getName()
                        + ".ZYBActionFinder_IMPL" + module).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // a module that isn't in this app has no table
            }
        }
    }

    /** The class name of the action, or null if no module has it. */
    public String findAction(String name) {
        for (IActionFinder finder : finders) {
            String className = finder.findAction(name);
            if (className != null) {
                return className;
            }
        }
        return null;
    }

    public interface IActionFinder {
        String findAction(String name);
    }
}
