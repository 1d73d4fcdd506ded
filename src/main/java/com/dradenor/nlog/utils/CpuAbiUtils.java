/*
 * Reports whether the device supports any 64-bit ABI, judged by Build.SUPPORTED_64_BIT_ABIS being
 * non-empty.
 */
package com.dradenor.nlog.utils;

import android.os.Build;

/**
 * The processor the app runs on.
 */
public final class CpuAbiUtils {
    public static final CpuAbiUtils INSTANCE = new CpuAbiUtils();

    public boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
