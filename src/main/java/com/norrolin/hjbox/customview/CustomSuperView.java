/*
 * Plays videos through the inherited player and keeps one danmu layer for the current video id,
 * together with a danmu switch inserted into the player controls. playWithModel decides whether to
 * keep, replace or drop that layer, then play shows loading through PlayerViewCallback before
 * handing the model to the base player. The prepared and error hooks hide the loading again,
 * completion asks the callback for the next video, and back outside fullscreen reports an exit.
 * clearDanmu runs both on a changed vid and on resetPlayer. Each use of the callback checks it for
 * null, so setPlayerViewCallback may come before or after playback starts.
 */
package com.norrolin.hjbox.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * The player of the play screens: SuperPlayerView with a danmu layer over the video and a danmu
 * switch in its controls, reporting loading, the end of a video and exit to its callback.
 */
public class CustomSuperView extends SuperPlayerView {

    /**
     * Implemented by the screen that hosts the player; this class calls only setLoadingVisible,
     * playNext and onPlayerExit.
     */
    public interface PlayerViewCallback {
        void onAdStarted();

        void onAdCompleted();

        void onPlayerExit(int type);

        void playNext();

        void setLoadingVisible(boolean isLoading);
    }

    private PlayerViewCallback playerCallback;
    private CustomDanmuView danmuView;
    private Switch danmuSwitch;
    /**
     * Id of the video whose danmu the layer shows, or null when playback has no danmu. It is
     * passed again on every toggle of the switch.
     */
    private String vid;

    public CustomSuperView(Context context) {
        super(context);
        init(context);
    }

    public CustomSuperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        danmuSwitch = new Switch(context);
        danmuSwitch.setText("弹幕");
        danmuSwitch.setTextColor(Color.WHITE);
        danmuSwitch.setVisibility(GONE);
        // Turning the switch on or off forwards the new state and the current vid to the layer, if
        // one exists.
        danmuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (danmuView != null) {
                    danmuView.toggleDanmu(isChecked, vid);
                }
            }
        });
        // Inserting at fullScreenView's index puts the switch just before the fullscreen button in
        // the controls.
        controls.addView(danmuSwitch, controls.indexOfChild(fullScreenView));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * Plays the model; vid names the video whose danmu the switch shows. A new vid gets a fresh
     * danmu layer, since a layer loads its danmu only once.
     */
    public void playWithModel(SuperPlayerModel model, String vid) {
        // Same non-null vid keeps the layer. A null or different vid drops it. For example, "101"
        // then "101" keeps the layer, "101" then "102" rebuilds it, and "101" then null removes
        // it.
        if (vid == null || !vid.equals(this.vid)) {
            clearDanmu();
        }
        if (vid != null && danmuView == null) {
            danmuView = new CustomDanmuView(getContext());
            // Added right after videoView in child order, so it is drawn above the video and fills
            // the player.
            addView(danmuView, indexOfChild(videoView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        this.vid = vid;
        // The switch is visible only while a danmu layer can exist.
        danmuSwitch.setVisibility(vid == null ? GONE : VISIBLE);
        play(model);
    }

    private void clearDanmu() {
        // Unchecking first makes the listener call toggleDanmu(false, vid) on the layer while it
        // still exists, if the switch was on.
        danmuSwitch.setChecked(false);
        if (danmuView != null) {
            danmuView.release();
            removeView(danmuView);
            danmuView = null;
        }
    }

    /**
     * Plays a file or URL without danmu.
     */
    public void startPlay(SuperPlayerModel model, boolean isLocal) {
        // A null vid clears any danmu layer and hides the switch.
        playWithModel(model, null);
    }

    private void play(SuperPlayerModel model) {
        if (playerCallback != null) {
            playerCallback.setLoadingVisible(true);
        }
        // The loading indicator shown above is hidden again by onVideoPrepared or onVideoError.
        playWithModel(model);
    }

    public float getCurrentTime() {
        // Dividing by 1000f keeps fractions: a position of 42500 gives 42.5.
        return videoView.getCurrentPosition() / 1000f;
    }

    public void requestWindowMode(boolean fromBack) {
        switchPlayMode(PLAYMODE_WINDOW);
    }

    public void handleBack(boolean fromKey) {
        switchPlayMode(PLAYMODE_WINDOW);
    }

    @Override
    public void resetPlayer() {
        super.resetPlayer();
        // After a reset the layer is gone and the switch is off, so the next playWithModel with
        // any vid builds a fresh layer.
        clearDanmu();
    }

    @Override
    protected void onVideoPrepared() {
        if (playerCallback != null) {
            playerCallback.setLoadingVisible(false);
        }
    }

    @Override
    protected void onVideoError() {
        if (playerCallback != null) {
            playerCallback.setLoadingVisible(false);
        }
    }

    @Override
    protected void onVideoCompleted() {
        if (playerCallback != null) {
            playerCallback.playNext();
        }
    }

    @Override
    protected void onBackClicked() {
        // Outside fullscreen, with a callback, back reports the current mode as an exit. In
        // fullscreen, or without a callback, the base player handles back.
        if (getPlayMode() != PLAYMODE_FULLSCREEN && playerCallback != null) {
            playerCallback.onPlayerExit(getPlayMode());
        } else {
            super.onBackClicked();
        }
    }
}
