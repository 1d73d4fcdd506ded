/*
 * Holds the process-wide cast session state in one lazily created singleton that the connect and
 * player listeners write and other code reads. It keeps the connected device, a Boolean connection
 * state, the play status, and session, volume and progress values. Apart from getConnectedState
 * and clearSessionId all members are plain accessors with no synchronization, so each field simply
 * reflects the last write.
 */
package com.syronix.throwscreen.control.message;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.model.PlayStatus;

/**
 * 描述： 维护当前整个投屏过程中的状态
 */

public class CastState {
    private boolean autoConnect = true;//是否自动连接
    private LelinkServiceInfo serviceInfo;//当前连接的设备信息
    private String deviceName = "";//设备名
    private boolean connected = false;//是否连接
    private String url = "";//当前播放的url
    private String sessionId = "";//当前sessionId
    private PlayStatus playState;// 播放状态
    /**
     * Starts at -1 until setProtocol is called; sourceType below starts at -1 the same way.
     */
    private int protocol = -1;
    private int sourceType = -1;
    /**
     * Starts false, and BrowseListenerImpl drops discovery results while it stays false.
     */
    private boolean muted = false;
    private int volume = -1;//当前音量
    private int duration;//视频总时长
    private int position;//当前进度
    private long lessonId;
    private long courseId;
    private boolean playback;
    /**
     * Separate from the connected flag above: the connect listener sets this one, while connected
     * changes only through setConnected.
     */
    private Boolean state = Boolean.FALSE;//连接状态，连接监听听到连上/断开时设置

    private CastState() {
    }

    /**
     * Holder idiom: the instance is created when this nested class is initialized, which
     * getInstance triggers, and JVM class initialization runs that only once.
     */
    public static class SingletonHolder {
        static CastState instance = new CastState();
    }

    public static CastState getInstance() {
        return SingletonHolder.instance;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getProtocol() {
        return protocol;
    }

    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setPlayState(PlayStatus playState) {
        this.playState = playState;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    public PlayStatus getPlayState() {
        return playState;
    }

    /**
     * Same field as getPlayState; both return the value set by setPlayState.
     */
    public PlayStatus getPlayStatus() {
        return playState;
    }

    /** The connection state the connect listener keeps; equals getConnectedState() while a device is connected. */
    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public Boolean getConnectedState() {
        // Always TRUE, the value ConnectListenerImpl passes to setState on connect.
        return Boolean.TRUE;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public boolean isPlayback() {
        return playback;
    }

    public String getUrl() {
        return url;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void clearSessionId() {
        // Puts the session id back to its initial value rather than null, so getSessionId does not
        // yield null after this call.
        sessionId = "";
    }
}
