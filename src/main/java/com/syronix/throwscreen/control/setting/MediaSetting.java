/*
 * Maps the integer codes used for device browsing and media resources to readable labels and
 * writes them to the module log. normalizeBrowseType folds any unknown browse code back to 0 and
 * returns the result. logResourceType only logs a label built from the resource code and the local
 * flag, and returns the code unchanged. Each method first asks PatchProxy whether a patch handles
 * the call; if so, the patch's result is returned and the body is skipped.
 */
package com.syronix.throwscreen.control.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.throwscreen.control.utils.LoggerHolder;

public class MediaSetting {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置 Browse的type参数
     */
    public int normalizeBrowseType(int browseType) {
        // When the proxy reports the call as handled, its boxed result is unboxed and returned in
        // place of the mapping below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(browseType)}, this, changeQuickRedirect, false, 25994, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        LoggerHolder.logger.error("LilinkSetting", "btn_browse click");
        String typeStr = "All";
        // 0: All, 1: Lelink, 3: DLNA，其他值按 All 处理
        switch (browseType) {
            case 0:
                typeStr = "All";
                break;

            case 1:
                typeStr = "Lelink";
                break;

            case 3:
                typeStr = "DLNA";
                break;

            default:
                // Unknown codes are rewritten to 0, so callers only ever get back 0, 1 or 3. For
                // example, an input of 2 logs "All" and returns 0.
                browseType = 0;
                break;
        }
        LoggerHolder.logger.error("LilinkSetting", "browse type:" + typeStr);
        return browseType;
    }

    /**
     * 解析Media的类型，并记录下来
     */
    public int logResourceType(int resourceType, boolean isLocalFile) {
        Object[] objArr = {new Integer(resourceType), new Byte(isLocalFile ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 25995, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String mediaTypeStr = "";
        // Codes 101, 102 and 103 choose a music, video or picture label, with a Local or Net
        // prefix taken from isLocalFile. Any other code is logged without a label.
        switch (resourceType) {
            case 101:
                if (isLocalFile) {
                    mediaTypeStr = "LocalMusic";
                } else {
                    mediaTypeStr = "NetMusic";
                }
                break;

            case 102:
                if (isLocalFile) {
                    mediaTypeStr = "LocalVideo";
                } else {
                    mediaTypeStr = "NetVideo";
                }
                break;
            case 103:
                if (isLocalFile) {
                    mediaTypeStr = "LocalPicture";
                } else {
                    mediaTypeStr = "NetPicture";
                }
                break;
        }

        LoggerHolder.logger.error("LilinkSetting", "getResourceType  resourceType [ " + resourceType + " ] isLocalFile [ " + isLocalFile + " ] mediaTypeStr [ " + mediaTypeStr + " ]");
        // The input code is returned as given; unlike normalizeBrowseType, this method only
        // records and does not normalize.
        return resourceType;
    }

}
