/*
 * Loads a video's play data into the play screen, resolves playable addresses, queues episode
 * downloads and posts danmu. Each request builds its own Retrofit client with Gson and RxJava2
 * adapters, runs on the io scheduler and reports back on the main thread. Results go to the
 * PlayView given at construction, and failures show a toast. The download path runs in two steps:
 * downloadQuality resolves mp4 addresses and picks one by quality, then downloadVideo queues it
 * with the system DownloadManager.
 */
package com.norrolin.hjbox.playactivity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norrolin.hjbox.R;
import com.norrolin.hjbox.allutils.CommonUtils;
import com.norrolin.hjbox.allutils.SharedPrefsUtils;
import com.norrolin.hjbox.api.PlayInfoApi;
import com.norrolin.hjbox.api.DanmuApi;
import com.norrolin.hjbox.model.PlayInfoModel;
import com.norrolin.hjbox.model.VideoInfoModel;
import com.norrolin.hjbox.model.VvUrls;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlayPresenter {

    /**
     * Used for toasts, shared preferences and the DownloadManager system service.
     */
    private Context context;
    /**
     * Holds the PlayActivity passed in, so that activity must implement PlayView; downloadVideo
     * casts it back to Activity.
     */
    private PlayView view;

    public PlayPresenter(Context context, PlayActivity playActivity) {
        this.context = context;
        this.view = playActivity;
    }

    /**
     * Expects at least one entry in the info, des and playlinks lists of the response; get(0) is
     * read from each. The screen is told the load finished on completion, and on error after a toast.
     */
    public void loadPlayInfo(String id) {
        // A new client is built on every call; none is cached in a field.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        retrofit.create(PlayInfoApi.class).getPlayInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PlayInfoModel value) {
                        handleInfo(value);
                    }

                    private void handleInfo(PlayInfoModel info) {
                        view.showInfo(info.getInfo().get(0));
                        view.showDescription(info.getDes().get(0).getContent());
                        boolean isVv = false;
                        int index = 0;
                        // With more than one link, the last link whose origin contains "m3u8" is
                        // picked and isVv is set true even when none matches. For example, links
                        // [a, b.m3u8, c.m3u8] give index 2, and a single link gives index 0 with
                        // isVv false.
                        if (info.getPlaylinks().size() > 1) {
                            for (int i = 0; i < info.getPlaylinks().size(); i++) {
                                if (info.getPlaylinks().get(i).getOrigin().contains("m3u8")) {
                                    index = i;
                                }
                            }
                            isVv = true;
                        }
                        view.showPlaylink(info.getPlaylinks().get(index), isVv);
                        // The cast succeeds only if the list from getAbout is an ArrayList at
                        // runtime.
                        view.showAbout((ArrayList<VideoInfoModel>) info.getAbout());
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(context, R.string.tips_neterror, Toast.LENGTH_SHORT).show();
                        // Called on error as well as on completion, so the screen leaves its
                        // loading state either way.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadFinished();
                    }
                });
    }

    /**
     * When isVvPlay is true the URL is played as given, with no request. Otherwise it is resolved
     * with the given engine, and the resulting addresses go to showVideoUrls with the episode
     * name.
     */
    public void resolveVideo(final String url, final String name, String engine, boolean isVvPlay) {
        if (isVvPlay) {
            view.playVideo(url, name);
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://video.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            retrofit.create(DanmuApi.class).getVideoUrls(url, engine)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VvUrls>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VvUrls value) {
                            handleUrls(value);
                        }

                        private void handleUrls(VvUrls vvUrls) {
                            view.showVideoUrls(vvUrls, name);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Toast.makeText(context, R.string.video_parse_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            // onComplete follows onNext, so after a successful resolve the
                            // completion toast shows after the addresses have been handed to the
                            // view.
                            Toast.makeText(context, R.string.video_parse_complete, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Always resolves with the "mp4" engine and downloads the address that matches quality. The
     * file name is episodePrefix followed by current.
     */
    public void downloadQuality(String url, final String quality, final int current, final String episodePrefix, final String episodeNum) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://video.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        retrofit.create(DanmuApi.class).getVideoUrls(url, "mp4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VvUrls>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VvUrls value) {
                        handleUrls(value);
                    }

                    private void handleUrls(VvUrls vvUrls) {
                        // Only "360p", "540p" and "720p" match a case. Any other value downloads
                        // nothing, but the completion toast still shows.
                        switch (quality) {
                            case "360p":
                                String url_360 = vvUrls.getV3();
                                // For example, prefix "ep" and current 3 give the episode "ep3",
                                // which is saved as ep3.mp4.
                                downloadVideo(url_360, episodePrefix + current, episodeNum);
                                break;
                            case "540p":
                                String url_540 = vvUrls.getV5();
                                downloadVideo(url_540, episodePrefix + current, episodeNum);
                                break;
                            case "720p":
                                String url_720 = vvUrls.getV7();
                                downloadVideo(url_720, episodePrefix + current, episodeNum);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(context, R.string.video_parse_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(context, R.string.video_parse_complete, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Saves to the public Movies directory as episode plus ".mp4" and uses episode as the
     * notification title.
     */
    public void downloadVideo(String url, String episode, String title) {
        try {
            String episodeName = episode + ".mp4";
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The notification stays visible while the download runs and after it finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(episode);
            File filename = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), episodeName);
            // Removes a file already at the target path before the new download is queued under
            // the same name.
            if (filename.exists()) {
                filename.delete();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, episodeName);
            request.setMimeType("video/mp4");
            downloadManager.enqueue(request);
        } catch (Exception e) {
            // Any exception from building or queuing the request is handled by asking for storage
            // permission. Nothing is retried, so the user must start the download again.
            CommonUtils.requestStoragePermission((Activity) view);
        }
    }

    /**
     * Sends one danmu per call: its text, the player time and the user id. The user id is created
     * once and then reused from shared preferences.
     */
    public void sendDanmu(String id, String content, float timeInSeconds) {
        //获取userId
        String userKey = "kkuser";
        // "123" is the default returned when no id is stored; it marks a user who has no id yet.
        String userId = SharedPrefsUtils.getString(context, userKey, "123");
        if (userId.equals("123")) {
            // Creates an 8-character random id and saves it, so later calls reuse the same id.
            userId = CommonUtils.randomString(8);
            SharedPrefsUtils.putString(context, userKey, userId);
        }
        // The cast truncates toward zero: 12.9 seconds is sent as 12.
        int danmuTime = (int) timeInSeconds;
        String text = content;
        // The text is capped at 30 characters. A null content throws inside the try, is swallowed,
        // and text stays null.
        try {
            int length = content.length();
            if (length > 30) {
                text = content.substring(0, 30);
            }
        } catch (Exception e) {
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        DanmuApi client = retrofit.create(DanmuApi.class);
        Log.i("hjkkdebug", "id=" + id + ";content=" + text + ";time=" + danmuTime + ";duser=" + userId);

        // The time goes to the API as a decimal string, such as "12".
        client.addDanmu(id, text, String.valueOf(danmuTime), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        handleResponse(value);
                    }

                    private void handleResponse(ResponseBody response) {
                        try {
                            // The body text is read once here and only logged.
                            Log.i("hjkkdebug", "=" + response.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged; the user sees no toast.
                        Log.i("hjkkdebug", "==e=" + t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
