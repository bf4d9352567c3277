/*
 * Reads saved video rows of one type from the app's greenDAO session and passes them to a
 * callback. load runs the query on the calling thread and calls back before it returns.
 */
package com.norrolin.hjbox.historyactivity;

import android.content.Context;

import com.norrolin.hjbox.MyApplication;
import com.norrolin.hjbox.model.LocalVInfoModel;
import com.norrolin.hjbox.model.LocalVInfoModelDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistoryLoader {

  private Context context;
  private HistoryCallback callback;

  public HistoryLoader(Context context, HistoryCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * @param listType 列表类型
   */
  public void load(int listType) {
    // The context's application object must be MyApplication, or this cast throws.
    QueryBuilder<LocalVInfoModel> queryBuilder =
        ((MyApplication) context.getApplicationContext()).getDaoSession().getLocalVInfoModelDao().queryBuilder();
    // Rows come back with the highest id first.
    queryBuilder.orderDesc(LocalVInfoModelDao.Properties.Id);
    List<LocalVInfoModel> rows = queryBuilder.where(
        LocalVInfoModelDao.Properties.Type.eq(listType)).list();
    callback.onListLoaded((ArrayList<LocalVInfoModel>) rows);
  }

}
