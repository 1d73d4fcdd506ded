/*
 * The five states a download can be in, from queued to finished or failed.
 */
package com.syronix.down.control.status;

/**
 * Where a download is.
 */
public enum DownControlStatus {
    WAITING, DOWNLOADING, PAUSED, SUCCESS, FAILED
}
