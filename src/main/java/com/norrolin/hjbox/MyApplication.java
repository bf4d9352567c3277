/*
 * Sets up process-wide services at start-up. It initialises the mobile ads SDK, then opens the
 * localv.db database for writing and builds the DaoSession that other code gets through
 * getDaoSession. Each step catches and drops its own exceptions, so a failed database open leaves
 * getDaoSession returning null.
 */
package com.norrolin.hjbox;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.norrolin.hjbox.model.DaoMaster;
import com.norrolin.hjbox.model.DaoSession;

public class MyApplication extends Application {
    private DaoSession daoSession;
    private MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }catch (Exception e){

        }
        application = this;
        initDatabase();
    }

    private void initDatabase() {
        try{
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                    "localv.db");
            SQLiteDatabase database = helper.getWritableDatabase();
            daoSession = new DaoMaster(database).newSession();
        }catch (Exception e){

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate's code runs.
        MultiDex.install(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
