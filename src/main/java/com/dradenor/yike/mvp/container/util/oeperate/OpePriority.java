/*
 * Splits a page switch's container operations into two ordered batches.
 */
package com.dradenor.yike.mvp.container.util.oeperate;

/**
 * The order of a page's container operations: the SECOND ones run once the FIRST ones are done.
 */
public enum OpePriority {
    FIRST, SECOND
}
