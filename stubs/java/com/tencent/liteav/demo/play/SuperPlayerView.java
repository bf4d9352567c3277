// Stand-in for the super player's SuperPlayerView (Tencent LiteAV player kit): a plain player over
// android.widget.VideoView with a top bar (back, title, full-screen toggle); a tap on the video
// pauses or resumes it.
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * This stub shows only a plain top bar of back, title and full-screen text over an
 * android.widget.VideoView, whereas the real super player renders through Tencent's own vod player
 * and video view with its own window and full-screen controllers.
 */
public class SuperPlayerView extends FrameLayout {

    protected static final int PLAYMODE_WINDOW = 1;
    protected static final int PLAYMODE_FULLSCREEN = 2;

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    protected VideoView videoView;
    protected LinearLayout controls;
    protected TextView titleView;
    protected TextView backView;
    protected TextView fullScreenView;
    private PlayerViewCallback callback;
    private int playMode = PLAYMODE_WINDOW;
    private int windowWidth;
    private int windowHeight;
    private int windowOrientation;

    public SuperPlayerView(Context context) {
        super(context);
        init(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("hjkkdebug", "player error " + what + "/" + extra);
                onVideoError();
                return true;
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });

        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.setBackgroundColor(0x80000000);
        controls.setPadding(pad, pad, pad, pad);
        backView = newText(context, "返回");
        titleView = newText(context, "");
        titleView.setSingleLine(true);
        fullScreenView = newText(context, "全屏");
        controls.addView(backView);
        controls.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controls.addView(fullScreenView);
        titleView.setPadding(pad, 0, pad, 0);
        fullScreenView.setPadding(pad, 0, 0, 0);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayMode(playMode == PLAYMODE_FULLSCREEN ? PLAYMODE_WINDOW : PLAYMODE_FULLSCREEN);
            }
        });
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        return view;
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays the first of the model's quality URLs, or its videoURL when it has none.
     */
    public void playWithModel(SuperPlayerModel model) {
        String url = model.videoURL;
        if (model.multiVideoURLs != null && !model.multiVideoURLs.isEmpty()) {
            url = model.multiVideoURLs.get(0).url;
        }
        titleView.setText(model.title);
        // The URL is played by VideoView and MediaPlayer here, so the formats it accepts, its
        // buffering and the what/extra codes that reach onVideoError are the platform's, not those
        // of Tencent's player, which the real view uses.
        videoView.setVideoPath(url);
        videoView.start();
    }

    public int getPlayMode() {
        return playMode;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void onPause() {
        videoView.pause();
    }

    public void resetPlayer() {
        videoView.stopPlayback();
    }

    protected void onVideoPrepared() {
    }

    protected void onVideoCompleted() {
    }

    protected void onVideoError() {
    }

    /**
     * Back leaves full screen first; in a window it reports onQuit with the play mode.
     */
    protected void onBackClicked() {
        if (playMode == PLAYMODE_FULLSCREEN) {
            switchPlayMode(PLAYMODE_WINDOW);
        } else if (callback != null) {
            callback.onQuit(playMode);
        }
    }

    /**
     * Full screen makes the player fill its parent and, where the activity handles orientation
     * changes itself, turns it to landscape; window mode puts both back.
     */
    protected void switchPlayMode(int mode) {
        if (mode == playMode) {
            return;
        }
        playMode = mode;
        Activity activity = findActivity();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (mode == PLAYMODE_FULLSCREEN) {
            fullScreenView.setText("窗口");
            if (lp != null) {
                windowWidth = lp.width;
                windowHeight = lp.height;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);
            }
            if (activity != null && handlesRotation(activity)) {
                windowOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (callback != null) {
                callback.hideViews();
            }
        } else {
            fullScreenView.setText("全屏");
            if (lp != null) {
                lp.width = windowWidth;
                lp.height = windowHeight;
                setLayoutParams(lp);
            }
            if (activity != null && handlesRotation(activity)) {
                activity.setRequestedOrientation(windowOrientation);
            }
            if (callback != null) {
                callback.showViews();
            }
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean handlesRotation(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return (info.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
