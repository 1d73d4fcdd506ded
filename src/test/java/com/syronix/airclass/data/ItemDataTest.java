/*
 * Checks that a new ItemData has code 0 and an empty, not null, message and title.
 */
package com.syronix.airclass.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemDataTest {
    @Test
    public void startsEmptyNotNull() {
        ItemData item = new ItemData();
        assertEquals(0, item.code);
        assertEquals("", item.message);
        assertEquals("", item.title);
    }
}
