/*
 * Defines the callbacks PlayPresenter uses to push play info, description, links, related videos,
 * resolved addresses and load completion to the play screen.
 */
package com.norrolin.hjbox.playactivity;

import com.norrolin.hjbox.model.PlayInfoModel;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.model.VvUrls;

import java.util.ArrayList;

public interface PlayView {
    void showInfo(PlayInfoModel.InfoBean info);

    void showVideoUrls(VvUrls urls, String episode);

    void showDescription(String description);

    void playVideo(String url, String episode);

    void showAbout(ArrayList<VideoInfoModel> info);

    void showPlaylink(PlayInfoModel.PlaylinksBean playlinksBean, boolean isVv);

    void onLoadFinished();
}
