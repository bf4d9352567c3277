/*
 * Callbacks a video loader uses to deliver a page of results and to end the loading state.
 */
package com.norrolin.hjbox.newclassactivity;

import com.norrolin.hjbox.model.VideoInfoModel;

import java.util.ArrayList;

public interface NewClassView {
    void showVideos(ArrayList<VideoInfoModel> videos);
    void hideProgress();
}
