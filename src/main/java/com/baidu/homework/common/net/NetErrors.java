package com.baidu.homework.common.net;

/**
 * An error number with its words, from which a NetError is made; showError tells whether it is
 * meant for the user's eyes.
 */
public class NetErrors {
    public final int errorNo;
    public final String info;
    public final boolean showError;

    private NetErrors(int errorNo, String info, boolean showError) {
        this.errorNo = errorNo;
        this.info = info;
        this.showError = showError;
    }

    public static NetErrors create(int errorNo, String info, boolean showError) {
        return new NetErrors(errorNo, info, showError);
    }
}
