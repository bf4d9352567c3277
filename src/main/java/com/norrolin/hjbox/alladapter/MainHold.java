/*
 * Shared holder type that the adapters' createHolder and bindHolder methods pass around; it adds
 * nothing to RecyclerView.ViewHolder.
 */
package com.norrolin.hjbox.alladapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainHold extends RecyclerView.ViewHolder{
    public MainHold(View itemView) {
        super(itemView);
    }
}
