// Stand-in for the Robust hot-fix runtime: the guard at the top of every patchable method.
// No redirect: unsupported, the method runs its own body. A redirect that takes the method:
// its result is handed back instead.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        Object target = isStatic ? null : self;
        if (redirect != null && redirect.isSupported(methodNumber, target, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, target, args);
        }
        return result;
    }
}
