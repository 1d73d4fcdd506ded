/*
 * Translates player events into a PlayStatus in CastState and a numbered message on the
 * WeakHandler: loading 27, start 20, pause 21, completion 22, stop 23, seek completion 24,
 * position 25, info 30, and errors 26, 28 or 29. Start, pause, completion, stop and error also
 * update the TestControlPanel status. State is written before the handler check, so after detach()
 * CastState keeps tracking playback while messages stop.
 */
package com.syronix.throwscreen.control.callback;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.message.MessageFactory;
import com.syronix.throwscreen.control.testpanel.TestControlPanel;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.model.PlayStatus;

public class PlayerListenerImpl implements ILelinkPlayerListener {
    private WeakHandler handler;

    public PlayerListenerImpl(WeakHandler weakHandler) {
        this.handler = weakHandler;
    }

    @Override
    public void onLoading() {
        // Loading is the only callback that sets START_PLAY, and it posts code 27 without logging
        // or touching the test panel.
        CastState.getInstance().setPlayState(PlayStatus.START_PLAY);
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(27, ""));
        }
    }

    @Override
    public void onStart() {
        LoggerHolder.logger.debug("playerImpl", "onStart:");
        CastState.getInstance().setPlayState(PlayStatus.PLAYING);
        TestControlPanel.showStatus("");
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(20, ""));
        }
    }

    @Override
    public void onPause() {
        LoggerHolder.logger.debug("playerImpl", "onPause");
        TestControlPanel.showStatus("");
        CastState.getInstance().setPlayState(PlayStatus.PAUSE);
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(21, ""));
        }
    }

    @Override
    public void onCompletion() {
        LoggerHolder.logger.debug("playerImpl", "onCompletion");
        TestControlPanel.showStatus("");
        CastState.getInstance().setPlayState(PlayStatus.COMPLETE);
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(22, ""));
        }
    }

    @Override
    public void onStop() {
        LoggerHolder.logger.debug("playerImpl", "onStop");
        TestControlPanel.showStatus("");
        CastState.getInstance().setPlayState(PlayStatus.STOP);
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(23, ""));
        }
    }

    @Override
    public void onSeekComplete(int time) {
        LoggerHolder.logger.debug("playerImpl", "onSeekComplete position:" + time);
        if (handler != null) {
            // Seek completion posts code 24 but leaves the PlayStatus unchanged; the position
            // parameter is only logged.
            handler.sendMessage(MessageFactory.createMessage(24, ""));
        }
    }

    @Override
    public void onInfo(int type, int extra) {
        LoggerHolder.logger.debug("playerImpl", "onInfo what:" + type + " extra:" + extra);
        // Only info type 300002 produces a message; any other type is logged and dropped.
        if (type == 300002) {
            String msg = "";
            if (extra == 300003) {
                msg = "";
            }
            if (handler != null) {
                handler.sendMessage(MessageFactory.createMessage(30, msg));
            }
        }
    }

    @Override
    public void onError(int type, int extra) {
        // ERROR is recorded up front, so even the early-return branches below that post 28 or 29
        // leave the play state at ERROR.
        CastState.getInstance().setPlayState(PlayStatus.ERROR);
        LoggerHolder.logger.debug("playerImpl", "onError what:" + type + " extra:" + extra);
        // Remains null for a type or extra not matched below, for example type 211000 with extra
        // 211003, and code 26 is then sent with a null text.
        String content = null;
        switch (type) {
            case 210000:
                if (extra == 210001) {
                    content = "";
                } else if (extra == 210004) {
                    content = "";
                } else if (extra == 210002) {
                    content = "";
                } else if (extra == 210003) {
                    content = "";
                } else {
                    content = "";
                }
                break;
            case 211000:
                if (extra == 211001) {
                    content = "";
                } else if (extra == 211002) {
                    content = "";
                } else if (extra == 211004) {
                    content = "";
                } else if (extra == 211026) {
                    content = "";
                }
                break;
            case 211010:
                if (extra == 211012) {
                    content = "";
                } else if (extra == 211011) {
                    content = "";
                } else if (extra == 211026) {
                    // Extra 211026 is handled differently by type: under 211000 it sets content
                    // like the other extras, but under 211010 and 210010 it posts code 28 and
                    // returns, skipping the status line and code 26.
                    if (handler != null) {
                        handler.sendMessage(MessageFactory.createMessage(28,
                                ""));
                    }
                    return;
                } else if (extra == 211027) {
                    content = "";
                }
                break;
            case 210010:
                if (extra == 210012) {
                    content = "";
                } else if (extra == 211026) {
                    if (handler != null) {
                        handler.sendMessage(MessageFactory.createMessage(28,
                                ""));
                    }
                    return;
                } else if (extra == 22100) {
                    if (handler != null) {
                        handler.sendMessage(MessageFactory.createMessage(29,
                                ""));
                    }
                    return;
                } else if (extra == 211027) {
                    content = "";
                }
                break;
            case 210030:
                if (extra == 210012) {
                    content = "";
                }
                break;
            case 210020:
                if (extra == 210012) {
                    content = "";
                }
                break;
            case 210040:
                if (extra == 210012) {
                    content = "";
                }
                break;
            default:
                break;
        }

        // String concatenation turns a null content into the text "null" in this status line.
        TestControlPanel.showStatus("" + type + "" + content + "" + extra + "");
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessage(26, content));
        }
    }

    @Override
    public void onVolumeChanged(float percent) {
        // Volume changes are only logged; no state or message results.
        LoggerHolder.logger.debug("playerImpl", "onVolumeChanged percent:" + percent);
    }

    @Override
    public void onPositionUpdate(long duration, long position) {
        // Payload order is position first, then duration, the reverse of the parameter order;
        // duration 60000 and position 15000 give {15000, 60000}.
        long[] positions = {position, duration};
        if (handler != null) {
            handler.sendMessage(MessageFactory.createMessageWithPayload(25, "", positions));
        }
    }

    public void detach() {
        // After this, callbacks still update CastState and the test panel but post nothing.
        handler = null;
    }
}
