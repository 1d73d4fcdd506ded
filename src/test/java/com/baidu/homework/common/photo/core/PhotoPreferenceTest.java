/*
 * Checks the default value of each PhotoPreference key and that the keys share the name space
 * PhotoPreference.
 */
package com.baidu.homework.common.photo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PhotoPreferenceTest {
    @Test
    public void keysGiveTheirDefaultsUnderOneNameSpace() {
        assertEquals(true, PhotoPreference.KEY_PHOTO_SHOW_GUIDE.getDefaultValue());
        assertEquals(false, PhotoPreference.KEY_PHOTO_FINISH_SHOW_GUIDE.getDefaultValue());
        assertNull(PhotoPreference.KEY_PHOTO_ROTATE_OBJECT.getDefaultValue());
        assertEquals("PhotoPreference", PhotoPreference.KEY_PHOTO_ROTATE_OBJECT.getNameSpace());
        assertEquals("PhotoPreference", PhotoPreference.KEY_PHOTO_SHOW_GUIDE.getNameSpace());
    }
}
