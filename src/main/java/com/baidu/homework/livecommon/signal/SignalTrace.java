/*
 * Holds one signal's trace id, empty until set, and an ordered list of dots that callers append
 * to.
 */
package com.baidu.homework.livecommon.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace of one signal through the room: its id and the points ("dots") it has passed, in
 * order.
 */
public class SignalTrace {
    public String traceId = "";
    public final List<String> dots = new ArrayList<>();
}
