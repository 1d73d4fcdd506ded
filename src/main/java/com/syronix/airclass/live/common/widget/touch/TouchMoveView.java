package com.syronix.airclass.live.common.widget.touch;

/**
 * The view a drag question draws its tiles and slots in.
 */
public interface TouchMoveView {
}
