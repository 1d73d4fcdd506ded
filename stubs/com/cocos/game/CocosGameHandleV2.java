// Stand-in (see CocosGameRuntimeV2): a game made from an installed program package. Its state goes
// UNAVAILABLE (0) -> create -> WAITING (1) -> start -> RUNNING (2) -> play -> PLAYING (3); pause
// goes back to RUNNING, stop to WAITING, destroy to UNAVAILABLE. The scripts the app runs in the
// game are kept in order; the game's side calls the app through callCustomCommand.
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocosGameHandleV2 {
    public static final int GAME_STATE_UNAVAILABLE = 0;
    public static final int GAME_STATE_WAITING = 1;
    public static final int GAME_STATE_RUNNING = 2;
    public static final int GAME_STATE_PLAYING = 3;

    private final Activity activity;
    private final CocosGamePackageManager packageManager;
    private final List<String> scripts = new ArrayList<>();
    private int state = GAME_STATE_UNAVAILABLE;
    private String gameId;
    private CocosRelativeLayout gameView;
    private GameStateChangeListener stateListener;
    private CustomCommandListener customCommandListener;

    public interface GameStateChangeListener {
        void preStateChange(int oldState, int newState);

        void onStateChanged(int oldState, int newState);

        void onFailure(int oldState, int newState, Throwable throwable);
    }

    public interface GameRunScriptListener {
        void onSuccess(String result, Bundle bundle);

        void onFailure(Throwable error);
    }

    /** How the app answers a command of the game. */
    public interface CustomCommandHandle {
        void reply(String result);
    }

    public interface CustomCommandListener {
        void onCallCustomCommand(String name, String args, CustomCommandHandle handle);
    }

    public interface GameQueryClipboardListener {
        String onQueryClipboard();
    }

    public interface GameFatalErrorListener {
        void onFatalError(String message);
    }

    public interface GameQuerySystemPermissionListener {
        boolean onQuerySystemPermission(String permission);
    }

    public interface GameQueryPermissionListener {
        boolean onQueryPermission(String permission);
    }

    CocosGameHandleV2(Activity activity, CocosGamePackageManager packageManager) {
        this.activity = activity;
        this.packageManager = packageManager;
    }

    public void setGameStateListener(GameStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setCustomCommandListener(CustomCommandListener listener) {
        this.customCommandListener = listener;
    }

    public void setGameQueryClipboardListener(GameQueryClipboardListener listener) {
    }

    public void setGameFatalErrorListener(GameFatalErrorListener listener) {
    }

    public void setGameQuerySystemPermissionListener(GameQuerySystemPermissionListener listener) {
    }

    public void setGameQueryPermissionListener(GameQueryPermissionListener listener) {
    }

    /** False when no package of that game is installed. */
    public boolean setGameStartOptions(String gameId, Bundle options) {
        this.gameId = gameId;
        return packageManager.getPackageInfo(gameId) != null;
    }

    public void create() {
        if (packageManager.getPackageInfo(gameId) == null) {
            fail(GAME_STATE_WAITING, new IOException(gameId + " is not installed"));
            return;
        }
        gameView = new CocosRelativeLayout(activity);
        gameView.addView(new GameView(activity, gameId), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        move(GAME_STATE_UNAVAILABLE, GAME_STATE_WAITING);
    }

    public void start(String options) {
        move(GAME_STATE_WAITING, GAME_STATE_RUNNING);
    }

    public void play() {
        move(GAME_STATE_RUNNING, GAME_STATE_PLAYING);
    }

    public void pause() {
        move(GAME_STATE_PLAYING, GAME_STATE_RUNNING);
    }

    public void stop(String options) {
        if (state == GAME_STATE_RUNNING || state == GAME_STATE_PLAYING) {
            change(GAME_STATE_WAITING);
        }
    }

    public void destroy() {
        if (state != GAME_STATE_UNAVAILABLE) {
            change(GAME_STATE_UNAVAILABLE);
        }
        gameView = null;
    }

    public View getGameView() {
        return gameView;
    }

    public int getState() {
        return state;
    }

    public void runScript(String script, GameRunScriptListener listener) {
        if (state == GAME_STATE_UNAVAILABLE) {
            listener.onFailure(new IllegalStateException("no game"));
            return;
        }
        scripts.add(script);
        Bundle result = new Bundle();
        result.putInt("argc", 0);
        listener.onSuccess("", result);
    }

    /** The scripts the game was given, oldest first. */
    public List<String> getScripts() {
        return Collections.unmodifiableList(scripts);
    }

    /** The game's side: calls the app's command NAME with its arguments (JSON text). */
    public void callCustomCommand(String name, String args) {
        if (customCommandListener != null) {
            customCommandListener.onCallCustomCommand(name, args, scripts::add);
        }
    }

    private void move(int from, int to) {
        if (state == from) {
            change(to);
        } else {
            fail(to, new IllegalStateException("state " + state + " can't go to " + to));
        }
    }

    private void change(int to) {
        int old = state;
        if (stateListener != null) {
            stateListener.preStateChange(old, to);
        }
        state = to;
        if (stateListener != null) {
            stateListener.onStateChanged(old, to);
        }
    }

    private void fail(int to, Throwable error) {
        if (stateListener != null) {
            stateListener.onFailure(state, to, error);
        }
    }
}
