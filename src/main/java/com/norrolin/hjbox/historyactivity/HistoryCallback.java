/*
 * Receives the rows HistoryLoader read for one list type.
 */
package com.norrolin.hjbox.historyactivity;

import com.norrolin.hjbox.model.LocalVInfoModel;

import java.util.ArrayList;

public interface HistoryCallback {
    void onListLoaded(ArrayList<LocalVInfoModel> list);
}
