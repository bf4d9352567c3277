/*
 * Plays one local video in the player view: onCreate reads the locallink extra, builds a player
 * model with that link and a title taken from the file name, and starts playback. The back key
 * either lets the player handle back or closes the activity. The player's quit callback resets the
 * player and closes the activity for two reason codes, and onDestroy resets the player if it is
 * still held.
 */
package com.norrolin.hjbox.localplayactivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.customview.CustomSuperView;

import java.net.URLDecoder;

public class LocalPlayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,SuperPlayerView.PlayerViewCallback{

    private CustomSuperView  playerView;//播放view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_play);
        useSystemBrightness();
        initViews();
        String locallink = getIntent().getStringExtra("locallink");
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = locallink;
        // The title is the name between the last "/" and the last ".", then percent-decoded. For
        // example, "/sdcard/my%20show.mp4" gives "my show"; a name that doesn't decode, such as
        // "100%", is kept as it is.
        String title = extractFileName(locallink);
        try {
            title = URLDecoder.decode(title);
        } catch (IllegalArgumentException e) {
        }
        model.title = title;
        playerView.startPlay(model, true);
    }

    private void initViews() {
        playerView = findViewById(R.id.ss_play);
        playerView.setPlayerViewCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In play mode 2 the player handles back itself and the activity stays open; in any
            // other mode back closes the activity.
            if (playerView.getPlayMode() == 2) {
                playerView.handleBack(true);
            } else {
                finish();
            }
            // Back is always reported as consumed, so the framework does not also handle it.
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


    /**
     * Takes the text between the last slash and the last dot, so "/sdcard/a.mp4" gives "a". It
     * returns a fixed fallback label when there is no slash or no dot, when the name is null, or
     * when a dot comes before the last slash, which makes substring throw and the exception is
     * caught.
     */
    public String extractFileName(String filename){
        String value = "未知";
        try {
            int start=filename.lastIndexOf("/");
            int end=filename.lastIndexOf(".");
            if(start!=-1 && end!=-1){
                value = filename.substring(start+1,end);
            }else{
                value = "未知";
            }

        }catch (Exception e){

        }
        return value;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the clearing below make this step skip when the player is already
        // gone.
        if (playerView != null) {
            playerView.resetPlayer();
            playerView = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void hideViews() {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void onQuit(int reason) {
        // Reason codes 3 and 1 both reset the player and close the activity; other codes are
        // ignored.
        if (reason == 3) {
            playerView.resetPlayer();
            finish();
        } else if (reason == 1) {
            playerView.resetPlayer();
            finish();
        }
    }
    protected void useSystemBrightness() {
        // 使用系统亮度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // No window override, so the screen follows the system brightness setting.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);

    }
}
