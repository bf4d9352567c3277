/*
 * Drives a grid of fixed tiles on the personal page. Each row takes a picture URL and a title from
 * two parallel arrays by its position, and a tap is dispatched by that same position to one
 * action. Positions 0 to 2 open HistoryorFavActivity, 3 and 5 open WebActivity, 4 shows a contact
 * dialog, and 6 runs a Retrofit version check whose reply may lead to an APK download through
 * DownloadManager. An interstitial ad is loaded when the adapter is built and reloaded whenever it
 * is closed.
 */
package com.norrolin.hjbox.alladapter;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.api.VersionApi;
import com.norrolin.hjbox.allutils.CommonUtils;
import com.norrolin.hjbox.customview.SquareRelativeLayout;
import com.norrolin.hjbox.historyactivity.HistoryorFavActivity;
import com.norrolin.hjbox.model.ApkNewVersion;
import com.norrolin.hjbox.webactivity.WebActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 我的页面
 */

public class MyClassVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Row titles; its length, seven, is the item count, so positions 0 to 6 index both this array
     * and picUrls.
     */
    private String[] titles = {"收藏", "历史记录", "离线下载", "催更新", "LINE", "关于声明","检查更新"};
    /**
     * Tile pictures, read by the same position as titles; with eight entries and seven rows, only
     * indexes 0 to 6 are ever read.
     */
    private String[] picUrls = {"http://www.videobox.example/weixin/pic/1.jpg", "http://www.videobox.example/weixin/pic/2.jpg",
            "http://www.videobox.example/weixin/pic/3.jpg", "http://www.videobox.example/weixin/pic/4.jpg",
            "http://www.videobox.example/weixin/pic/5.jpg", "http://www.videobox.example/weixin/pic/6.jpg",

            "http://www.videobox.example/weixin/pic/7.jpg","http://www.videobox.example/weixin/pic/8.jpg"
    };
   /**
    * QMUI dialog theme passed to create() for both the contact dialog and the update dialog.
    */
   private  int dialogStyle = R.style.QMUI_Dialog;

  /**
   * Single ad instance owned by this adapter; loaded in the constructor and loaded again after
   * every close.
   */
  private InterstitialAd interstitialAd;


    /**
     * Starts the first ad load at once so it can be ready by the time a tile is tapped. The close
     * listener requests a fresh ad because an interstitial that has been shown is not shown again,
     * so the next show call needs a new load.
     */
    public MyClassVideoAdapter(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @NonNull
    @Override
    public MainHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same tile layout, whatever viewType says.
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders created above are ClassViewHolder, a MainHold subclass, so this cast holds.
        bindHolder((MainHold) holder, position);
    }

    /**
     * Binds picture, title and click listener for one tile. The listener captures the final
     * position at bind time. Because getItemViewType gives each position its own type, a holder is
     * only ever rebound at the position it was created for, so the captured position stays right.
     */
    public void bindHolder(@NonNull MainHold holder, final int position) {
        if (holder instanceof ClassViewHolder) {
            Glide.with(context).load(picUrls[position]).into(((ClassViewHolder) holder).picView);

            ((ClassViewHolder) holder).titleView.setText(titles[position]);
            ( (ClassViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position selects the action; a position without a case does nothing.
                    switch (position)
                    {
                        case 0:
                            // Favorites, history and offline downloads open the same activity and
                            // differ only in the hisType extra, 0, 1 or 2.
                            Intent intent0=new Intent(context,HistoryorFavActivity.class);
                            intent0.putExtra("hisType" ,0);
                            context.startActivity(intent0);
                            break;
                            case 1:
                                Intent intent1=new Intent(context,HistoryorFavActivity.class);
                                intent1.putExtra("hisType" ,1);
                                context.startActivity(intent1);
                                break;
                        case 2:
                            Intent intent2=new Intent(context,HistoryorFavActivity.class);
                            intent2.putExtra("hisType" ,2);
                            context.startActivity(intent2);
                            break;
                        case 3:{
                            // Passes the page address in the weburl extra.
                            Intent intent=new Intent(context,WebActivity.class);
                            intent.putExtra("weburl" ,"https://support.qq.com/products/PRODUCT_ID");
                            context.startActivity(intent);
                            break;
                        }

                        // Shows an ID with two actions: cancel only closes the dialog, while copy
                        // closes it and puts the ID on the clipboard as plain text.
                        case 4:
                            //line
                           new QMUIDialog.MessageDialogBuilder(context)
                                    .setTitle("添加LINE")
                                    .setMessage("LINE中搜索ID添加好友：videobox_line")
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();

                                        }
                                    })
                                    .addAction("复制", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("LINE ID","videobox_line");
                                            clipboard.setPrimaryClip(clip);

                                        }
                                    })
                                    .create(dialogStyle).show();
                            break;
                        case 5:
                        {
                            Intent intent=new Intent(context,WebActivity.class);
                            intent.putExtra("weburl" ,"http://www.videobox.example/weixin/index2.html");
                            context.startActivity(intent);
                            break;
                        }
                        case 7:
                        {
                            // Shows the ad only once loading has finished; otherwise a short toast
                            // asks the user to try again later.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Toast.makeText(context, "稍后再试", Toast.LENGTH_SHORT).show();

                            }
                            break;

                        }
                        case 6:
                        {
                            // A new Retrofit client is built on each tap. The Gson converter turns
                            // the JSON reply into ApkNewVersion, and the RxJava2 adapter lets
                            // checkVersion return an Observable.
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl("http://api.streamsite.example/")
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                    .build();
                            VersionApi versionApi=retrofit.create(VersionApi.class);
                        // Sends the installed version code; the reply's hasnew field then decides
                        // what the user sees.
                        Observable<ApkNewVersion> observable= versionApi.checkVersion(CommonUtils.getVersionCode(context));
                  // The request runs on the IO scheduler and its result comes back on the main
                  // thread, which the toasts and dialogs below need.
                  observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApkNewVersion>() {
                      @Override
                      public void onSubscribe(Disposable disposable) {

                      }

                      @Override
                      public void onNext(ApkNewVersion version) {
                        showUpdateDialog(version);
                      }

                      @Override
                      public void onError(Throwable e) {
                          // Any network or parsing failure ends here: it is logged with its
                          // message and reported with a short try-later toast.
                          Log.e("hjkkdebug", "e=" + e.getMessage());
                          Toast.makeText(context, "稍后再试", Toast.LENGTH_SHORT).show();

                      }

                      @Override
                      public void onComplete() {

                      }
                      // A hasnew of 0 only shows a no-new-version toast. Any other value opens a
                      // dialog whose confirm action downloads the APK at apkurl.
                      public void showUpdateDialog(final ApkNewVersion data) {
                          if(data.getHasnew()==0){       Toast.makeText(context, "暂时没有新版本", Toast.LENGTH_SHORT).show();}else{
                          new QMUIDialog.MessageDialogBuilder(context)
                                  .setTitle("发现一个新版本")
                                  .setMessage("修复一些问题，优化速度和体验？")
                                  .addAction("取消", new QMUIDialogAction.ActionListener() {
                                      @Override
                                      public void onClick(QMUIDialog dialog, int index) {
                                          dialog.dismiss();

                                      }
                                  })
                                  .addAction("确定", new QMUIDialogAction.ActionListener() {
                                      @Override
                                      public void onClick(QMUIDialog dialog, int index) {
                                          dialog.dismiss();
                                          DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                          DownloadManager.Request request = new DownloadManager.
                                                  Request(Uri.parse(data.getApkurl()));
                                          // Keeps the system download notification visible while
                                          // the download runs and after it completes.
                                          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                          request.setTitle("新版本");
                                          // 删除之前下载的安装包
                                          File check = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "newhjkk.apk");
                                          // The destination name is fixed, so an earlier copy at
                                          // that path is removed before the new request points
                                          // there.
                                          if (check.exists()) {
                                              check.delete();
                                          }
                                          // Saves into the app-specific external downloads folder
                                          // under the same fixed name checked above.
                                          request.setDestinationInExternalFilesDir(context,
                                                  Environment.DIRECTORY_DOWNLOADS, "newhjkk.apk");
                                          // Enqueueing returns at once and the system service
                                          // performs the download; nothing here starts the
                                          // install.
                                          downloadManager.enqueue(request);
                                      }
                                  })
                                  .create(dialogStyle).show();

                      }
                      }
                  });
                            break;
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Seven rows, one per title.
        return titles.length;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between tiles.
        return position;
    }

    /**
     * Looks up the tile's title, picture and clickable square container once per inflated view.
     */
    private class ClassViewHolder extends MainHold {
        private TextView titleView;
        private ImageView picView;
        private SquareRelativeLayout itemLayout;
       public ClassViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_class_name);
            picView = itemView.findViewById(R.id.iv_pic_class);
            itemLayout = itemView.findViewById(R.id.srl_main);
        }
    }
}
