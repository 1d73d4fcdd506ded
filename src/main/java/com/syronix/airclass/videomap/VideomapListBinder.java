/*
 * Binder subclass that only holds a reference to a Videomap list, letting VideomapIntentHelper
 * place the list in a Bundle without serializing it.
 */
package com.syronix.airclass.videomap;

import android.os.Binder;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class VideomapListBinder extends Binder {
    public static ChangeQuickRedirect changeQuickRedirect;
    ArrayList<Videomap> videomaps;

    public ArrayList<Videomap> getVideomaps() {
        return this.videomaps;
    }

    public void setVideomaps(ArrayList<Videomap> videomaps) {
        this.videomaps = videomaps;
    }
}
