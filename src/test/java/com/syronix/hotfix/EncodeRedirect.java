/*
 * Claims only the calls whose method number equals 21122 and answers them with "patched " followed
 * by the first argument, so encode("x") returns "patched x".
 */
package com.syronix.hotfix;

import com.meituan.robust.ChangeQuickRedirect;

/** A patch's redirect for the tests: takes ArcLogger.encode (method 21122). */
public class EncodeRedirect implements ChangeQuickRedirect {
    @Override
    public boolean isSupported(int methodNumber, Object self, Object[] args) {
        return methodNumber == 21122;
    }

    @Override
    public Object accessDispatch(int methodNumber, Object self, Object[] args) {
        return "patched " + args[0];
    }
}
