/*
 * Carries a failed request's number and text as a checked exception. The message reads number,
 * colon, text. For example, a transport failure from NetRequest gives (-1, "java.io.IOException:
 * HTTP 500") and the message "-1: java.io.IOException: HTTP 500".
 */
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

    public NetError(ErrorCode code, String detail) {
        this(code.getErrorNo(), detail);
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Builds a new ErrorCode from the stored number and detail on every call, so two calls give
     * separate objects with equal contents.
     */
    public ErrorCode getErrorCode() {
        return new ErrorCode(errorNo, detail);
    }

    /** The server's error number and its words. */
    public static final class ErrorCode {
        private final int errorNo;
        private final String errorInfo;

        public ErrorCode(int errorNo, String errorInfo) {
            this.errorNo = errorNo;
            this.errorInfo = errorInfo;
        }

        public int getErrorNo() {
            return errorNo;
        }

        public String getErrorInfo() {
            return errorInfo;
        }
    }

    /**
     * Returns the number-colon-text message the constructor built, without the class name that
     * Exception's default toString puts in front.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
