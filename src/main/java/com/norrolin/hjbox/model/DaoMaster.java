/*
 * Sets up the greenDAO database for the single LocalVInfoModel table. createAllTables and
 * dropAllTables delegate to that DAO, OpenHelper creates the table on first open, and
 * DevOpenHelper handles an upgrade by dropping and recreating it. The constructors register the
 * DAO class, so its config is in the map that each new DaoSession reads.
 */
package com.norrolin.hjbox.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

  /**
   * Raising this number sends an existing database through onUpgrade on its next open; with
   * DevOpenHelper that deletes every stored row.
   */
  public static final int SCHEMA_VERSION = 1;

  public static void createAllTables(Database db, boolean ifNotExists) {
    LocalVInfoModelDao.createTable(db, ifNotExists);
  }


  public static void dropAllTables(Database db, boolean ifExists) {
    LocalVInfoModelDao.dropTable(db, ifExists);
  }

  public static abstract class OpenHelper extends DatabaseOpenHelper {

    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
      Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      // false means the create statement has no IF NOT EXISTS guard, since the database is new at
      // this point.
      createAllTables(db, false);
    }
  }

  /** WARNING: Drops all table on Upgrade! */
  public static class DevOpenHelper extends OpenHelper {

    public DevOpenHelper(Context context, String name) {
      super(context, name);
    }

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
      Log.i("greenDAO",
          "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
      dropAllTables(db, true);
      onCreate(db);
    }
  }

  public static DaoSession newDevSession(Context context, String name) {
    // Opens the named database for writing, creating or upgrading it as needed, and returns a
    // session with session-scoped identity caching.
    Database db = new DevOpenHelper(context, name).getWritableDb();
    DaoMaster daoMaster = new DaoMaster(db);
    return daoMaster.newSession();
  }

  public DaoMaster(SQLiteDatabase db) {
    this(new StandardDatabase(db));
  }

  public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
    registerDaoClass(LocalVInfoModelDao.class);
  }

  @Override
  public DaoSession newSession() {
    // Session scope lets the session hand back the same object for a row it has already loaded.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  @Override
  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }

}
