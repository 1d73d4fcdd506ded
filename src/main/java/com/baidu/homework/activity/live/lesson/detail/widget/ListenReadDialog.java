/*
 * A dialog with two PercentCircleView rings, a next-question image and a close control, which
 * forwards each tap to a single ListenReadListener set by the caller. The dialog itself owns only
 * a short sound that plays on the next-question tap, plus the ring progress. dismiss resets both
 * rings to zero, releases the player and then calls onDismiss. show may be called from any thread,
 * because off the main thread it posts the real show to the main looper of the saved context. Most
 * methods first ask PatchProxy whether a redirect handles the call; if it does, they return
 * without running their own body.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

public class ListenReadDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the constructor's context so that show can reach the main looper when it is called
     * from a background thread.
     */
    private ContextHolder contextHolder;
    private PercentCircleView standardSoundRing;
    private PercentCircleView recordRing;
    private ImageView nextImage;

    public static class ContextHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
    }

    private MediaPlayer mediaPlayer;

    protected ListenReadDialog(Context context) {
        super(context);
        contextHolder = new ContextHolder();
        contextHolder.context = context;
        setContentView(R.layout.live_listen_read_dialog);
        standardSoundRing = findViewById(R.id.listen_standard_sound);
        recordRing = findViewById(R.id.listen_record);
        nextImage = findViewById(R.id.next_question);
        // Each of the four ids must exist in the layout, since setOnClickListener is called on the
        // result of findViewById. All taps then funnel into onClick.
        for (int id : new int[]{R.id.listen_standard_sound, R.id.listen_record, R.id.next_question, R.id.close}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The listener may stay null. In that case onClick ignores every tap, including close and
     * next, and dismiss skips onDismiss.
     */
    public void setListenReadListener(ListenReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // PercentCircleView draws no arc at progress 0, so this reset hides both rings before the
        // dialog closes.
        recordRing.setProgress(0);
        standardSoundRing.setProgress(0);
        releaseMediaPlayer();
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dialog.cancel also goes through dismiss(), so releaseMediaPlayer can run twice. The
        // second call at most sets the same kind of listeners again.
        super.cancel();
        releaseMediaPlayer();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1295, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.listen_standard_sound) {
            if (listener != null) {
                listener.onStandardSoundClick(standardSoundRing);
            }
        }else if (v.getId() == R.id.listen_record) {
            if (listener != null) {
                listener.onRecordClick(recordRing);
            }
        }else if (v.getId() == R.id.next_question) {
            if (listener != null) {
                // The sound starts before the listener is told of the tap, and only when a
                // listener is set.
                playNextQuestionSound();
                listener.onNextClick(nextImage);
            }
        } else if(v.getId() == R.id.close){
            if (listener != null) {
                listener.onCloseClick();
                // Close calls onCloseClick first and then dismiss, which itself calls onDismiss,
                // so the listener receives both callbacks in that order.
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dialog.show must run on the main thread. When called from another thread, show returns
        // before the dialog is visible, because the real call waits in the main looper's queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(contextHolder.context.getMainLooper());
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Qualified super call: it invokes Dialog.show directly and skips this
                    // override's patch check and thread test.
                    ListenReadDialog.super.show();
                }
            });
        } else {
            super.show();
        }
    }

    private ListenReadListener listener;

    private void playNextQuestionSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The player is created on first use and kept for later taps. Calling start on a finished,
        // non-looping player plays the sound again from the beginning.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.exercise_next_question);
            mediaPlayer.setLooping(false);
        }
        mediaPlayer.start();
    }

    private void releaseMediaPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A player that is not playing is released at once. While playing, release is deferred:
        // the player is stopped, released and set to null only when the current playback
        // completes or reports an error. Until then mediaPlayer stays non-null, and
        // playNextQuestionSound reuses it.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1301, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, 1302, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
        }
    }

    /**
     * Each callback receives the tapped view, so the listener can drive that ring's progress or
     * the image state directly.
     */
    public interface ListenReadListener {
        void onStandardSoundClick(PercentCircleView standardSoundRing);

        void onRecordClick(PercentCircleView recordRing);

        void onNextClick(ImageView nextImage);

        void onCloseClick();

        void onDismiss();
    }

}
