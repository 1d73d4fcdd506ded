package com.baidu.homework.common.net;

/**
 * Why a request failed: the server's error number (-1 when it gave no answer) and its words.
 */
public class NetError extends Exception {
    private final int errorNo;
    private final String detail;

    public NetError(int errorNo, String detail) {
        super(errorNo + ": " + detail);
        this.errorNo = errorNo;
        this.detail = detail;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
