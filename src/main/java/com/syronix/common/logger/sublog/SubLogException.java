/*
 * A checked exception carrying only a message, thrown by SubLogTaskManager.
 */
package com.syronix.common.logger.sublog;

public class SubLogException extends Exception {
    public SubLogException(String message) {
        super(message);
    }
}
