/*
 * create builds a new NetError.ErrorCode from the given number and info, and nothing else goes
 * into it.
 */
package com.baidu.homework.common.net;

/**
 * Makes the error codes the app reports itself, of a number and its words.
 */
public class NetErrors {
    public static NetError.ErrorCode create(int errorNo, String info, boolean showError) {
        return new NetError.ErrorCode(errorNo, info);
    }
}
