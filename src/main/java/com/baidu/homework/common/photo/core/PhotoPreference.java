/*
 * Photo-feature settings keys, each constant holding its default value and all sharing one
 * namespace computed once from the enum's simple name.
 */
package com.baidu.homework.common.photo.core;

import com.baidu.homework.common.utils.SettingsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum PhotoPreference implements SettingsUtil.PreferenceKey {
    KEY_PHOTO_ROTATE_OBJECT(null), KEY_PHOTO_SHOW_GUIDE(true), KEY_PHOTO_FINISH_SHOW_GUIDE(false), KEY_PHOTO_BLUR_IMAGES(
            null);
    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace = null;
    private Object defaultValue;

    @Override
    public String getNameSpace() {
        // The call is first offered to PatchProxy; when its result is marked supported, that value
        // replaces the normal lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7947, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The first call stores the name in the shared static field, and later calls reuse it.
        return namespace != null ? namespace : (namespace = getDeclaringClass().getSimpleName());
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    PhotoPreference(Object obj) {
        this.defaultValue = obj;
    }
}
