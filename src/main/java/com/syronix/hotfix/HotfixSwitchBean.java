/*
 * Holds the hotfix switch config parsed from JSON and decides whether this device may go on to
 * check for a patch. The global flag must be 1, and neither the OS SDK level nor the device model
 * may appear in the blacklists.
 */
package com.syronix.hotfix;

import android.os.Build;

import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;
import java.util.List;

public class HotfixSwitchBean implements INoProguard, Serializable {

    /**
     * total_match : 0
     * system_filter : {"black_list":[]}
     * device_filter : {"black_list":[]}
     */

    public int total_match;
    public SystemFilter system_filter;
    public DeviceFilter device_filter;

    public static class SystemFilter implements Serializable {
        public List<Integer> black_list;
    }

    public static class DeviceFilter implements Serializable {
        public List<String> black_list;
    }

    /**
     * Returns true only when total_match is 1 and no blacklist entry matches; null or empty lists
     * filter nothing. Example: with total_match 1 and system black_list [28], the result is false
     * on SDK 28 and true on SDK 30.
     */
    public boolean switchOn() {
        if (total_match == 1) {
            if (system_filter != null && system_filter.black_list != null && system_filter.black_list.size() > 0) {
                for (Integer sdk : system_filter.black_list) {
                    if (sdk == Build.VERSION.SDK_INT) {
                        return false;
                    }
                }
            }
            if (device_filter != null && device_filter.black_list != null && device_filter.black_list.size() > 0) {
                for (String model : device_filter.black_list) {
                    if (model.equals(Build.MODEL)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
