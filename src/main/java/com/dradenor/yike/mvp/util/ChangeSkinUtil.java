/*
 * Loads the lesson's skin and builds the drawables its pages use. initSkin reads skin.json from
 * the skin folder under prePath, parses it with Gson, and sets three static fields together. The
 * getters return whatever the last initSkin left, or empty path, type 0 and an empty skin before
 * any call. The other helpers are stateless: setIvDrawable and setBgDrawable wrap up to four
 * drawables in one StateListDrawable, and setNormalBgColor paints a rounded colour.
 */
package com.dradenor.yike.mvp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.google.gson.Gson;
import com.syronix.common.logger.ArcLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The lesson's in-class skin. initSkin looks for the skin the lesson downloaded, the folder
 * inclass_skin of its pre-download folder with its skin.json; download type 1 means the lesson
 * has one, 0 that the classroom keeps its own look.
 */
public final class ChangeSkinUtil {
    public static final String SKIN_DIR = "inclass_skin";
    public static final String SKIN_FILE = "skin.json";
    private static final ArcLogger L = new ArcLogger("ChangeSkin", true);
    /**
     * Empty until a skin is parsed; then the absolute path of the inclass_skin folder, the place
     * loadPic and loadLottie paths can be built from.
     */
    private static String inclassSkinPath = "";
    private static int skinsDownloadType;
    /**
     * Never null: initSkin falls back to a new InClassSkin, so a caller can read fields without a
     * null check.
     */
    private static InClassSkin inClassSkin = new InClassSkin();

    public static void initSkin(String key, String prePath) {
        File dir = new File(prePath, SKIN_DIR);
        // readText gives null when the file is missing or unreadable, which skips parsing and
        // counts as no skin.
        String json = readText(new File(dir, SKIN_FILE));
        InClassSkin skin = null;
        try {
            // A parse error is logged and leaves skin null, so malformed JSON is treated exactly
            // like a missing file.
            skin = json == null ? null : new Gson().fromJson(json, InClassSkin.class);
        } catch (RuntimeException e) {
            L.error("initSkin", e);
        }
        // All three fields follow the same null check, so they always agree; a later call that
        // finds no skin resets a skin set earlier.
        inClassSkin = skin == null ? new InClassSkin() : skin;
        skinsDownloadType = skin == null ? 0 : 1;
        inclassSkinPath = skin == null ? "" : dir.getAbsolutePath();
        L.info("initSkin", key + " type " + skinsDownloadType);
    }

    public static int getSkinsDownloadType() {
        return skinsDownloadType;
    }

    public static boolean isOnlineSkinType() {
        return skinsDownloadType == 1;
    }

    public static String getInclassSkinPath() {
        return inclassSkinPath;
    }

    public static InClassSkin getInClassByJsonObject() {
        return inClassSkin;
    }

    public static Bitmap loadPic(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The animation NAME.json of the folder, as text; null if it is not there. */
    public static String loadLottie(String dir, String name) {
        return readText(new File(dir, name + ".json"));
    }

    public static void setIvDrawable(ImageView view, Drawable pressed, Drawable selected, Drawable disabled, Drawable normal) {
        if (view != null) {
            view.setImageDrawable(states(pressed, selected, disabled, normal));
        }
    }

    public static void setBgDrawable(View view, Drawable pressed, Drawable selected, Drawable disabled, Drawable normal) {
        if (view != null) {
            view.setBackground(states(pressed, selected, disabled, normal));
        }
    }

    public static void setNormalBgColor(View view, String color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(radius);
        view.setBackground(shape);
    }

    /**
     * A StateListDrawable uses the first added state that matches, so pressed wins over selected,
     * which wins over disabled; a view both pressed and selected shows pressed. The empty state
     * set matches anything and so must be added last. A null drawable is skipped; with all four
     * null the list draws nothing.
     */
    private static Drawable states(Drawable pressed, Drawable selected, Drawable disabled, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (disabled != null) {
            // A negative attribute matches when the state is absent, here when the view is not
            // enabled.
            states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }

    /**
     * Reads the whole file as UTF-8; not a regular file, or a read error (logged), gives null.
     */
    private static String readText(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            L.error("readText", e);
            return null;
        }
    }

    /** Colours of the skin file; one it can't read is black. */
    public static final class Color {
        /**
         * Any RuntimeException from the platform parser is caught, so callers never need their own
         * try around a skin colour.
         */
        public static int parseColor(String color) {
            try {
                return android.graphics.Color.parseColor(color);
            } catch (RuntimeException e) {
                return android.graphics.Color.BLACK;
            }
        }
    }
}
