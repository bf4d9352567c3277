/*
 * Callbacks through which MainVideoLoader hands data, completion and failure to the home screen.
 */
package com.norrolin.hjbox.featuredfragment;

import com.norrolin.hjbox.model.BannerModel;
import com.norrolin.hjbox.model.MainVideoModel;

import java.util.ArrayList;

public interface MainView  {

    void showContent();

    void showVideos(MainVideoModel decodeVideo);

    void showBanners(ArrayList<BannerModel> banner);

    void showError();
}
