// Stand-in for the Robust hot-fix runtime: a patch's redirect, set in a class's
// static changeQuickRedirect field. With none set, methods run their own bodies.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces method number methodNumber. */
    boolean isSupported(int methodNumber, Object self, Object[] args);

    /** Runs the patch's body for method number methodNumber and hands back its result. */
    Object accessDispatch(int methodNumber, Object self, Object[] args);
}
