/*
 * Maps LocalVInfoModel entities to rows of the LOCAL_VINFO_MODEL SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. One column order is shared by the Properties ordinals, the
 * CREATE TABLE statement, the 1-based bind indices and the cursor offsets in readEntity, so each
 * column sits at ordinal n, bind index n+1 and cursor position offset+n. On insert, AbstractDao
 * calls bindValues, runs the statement and then passes the new row id to updateKeyAfterInsert. On
 * load it calls readKey and readEntity against the cursor. The table must exist, for example
 * through createTable, before any of these calls.
 */
package com.norrolin.hjbox.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalVInfoModelDao extends AbstractDao<LocalVInfoModel, Long> {

    /**
     * The table name is also written literally inside createTable and dropTable, so a rename has
     * to change all three strings.
     */
    public static final String TABLENAME = "LOCAL_VINFO_MODEL";



    /**
     * Properties of entity LocalVInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only one flagged as primary key and maps to the "_id" column, while the
         * other seven use upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Vname = new Property(2, String.class, "vname", false, "VNAME");
        public final static Property Vvid = new Property(3, String.class, "vvid", false, "VVID");
        public final static Property Vpic = new Property(4, String.class, "vpic", false, "VPIC");
        public final static Property Vposition = new Property(5, String.class, "vposition", false, "VPOSITION");
        public final static Property Vtime = new Property(6, String.class, "vtime", false, "VTIME");
        public final static Property Vlocallink = new Property(7, String.class, "vlocallink", false, "VLOCALLINK");
    }


    /**
     * Used when no DaoSession is involved; the second constructor also hands the session to
     * AbstractDao.
     */
    public LocalVInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public LocalVInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "LOCAL_VINFO_MODEL", so running it against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid, so the rowId
        // an insert returns is the id value; TYPE is the only NOT NULL column, matching the
        // primitive int type field.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_VINFO_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"VNAME\" TEXT," + // 2: vname
                "\"VVID\" TEXT," + // 3: vvid
                "\"VPIC\" TEXT," + // 4: vpic
                "\"VPOSITION\" TEXT," + // 5: vposition
                "\"VTIME\" TEXT," + // 6: vtime
                "\"VLOCALLINK\" TEXT);"); // 7: vlocallink
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; true turns that
        // case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_VINFO_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity, where parameter n corresponds to
     * Property ordinal n-1. clearBindings comes first because AbstractDao reuses its statements,
     * and a null field is skipped, which leaves that parameter unbound and so NULL rather than the
     * previous entity's value. A null id leaves parameter 1 NULL, and SQLite then assigns a new
     * _id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalVInfoModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is a primitive int and is always bound, so the NOT NULL column never receives NULL.
        stmt.bindLong(2, entity.getType());
 
        String vname = entity.getVname();
        if (vname != null) {
            stmt.bindString(3, vname);
        }
 
        String vvid = entity.getVvid();
        if (vvid != null) {
            stmt.bindString(4, vvid);
        }
 
        String vpic = entity.getVpic();
        if (vpic != null) {
            stmt.bindString(5, vpic);
        }
 
        String vposition = entity.getVposition();
        if (vposition != null) {
            stmt.bindString(6, vposition);
        }
 
        String vtime = entity.getVtime();
        if (vtime != null) {
            stmt.bindString(7, vtime);
        }
 
        String vlocallink = entity.getVlocallink();
        if (vlocallink != null) {
            stmt.bindString(8, vlocallink);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement; both must be changed together when a column is added or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalVInfoModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String vname = entity.getVname();
        if (vname != null) {
            stmt.bindString(3, vname);
        }
 
        String vvid = entity.getVvid();
        if (vvid != null) {
            stmt.bindString(4, vvid);
        }
 
        String vpic = entity.getVpic();
        if (vpic != null) {
            stmt.bindString(5, vpic);
        }
 
        String vposition = entity.getVposition();
        if (vposition != null) {
            stmt.bindString(6, vposition);
        }
 
        String vtime = entity.getVtime();
        if (vtime != null) {
            stmt.bindString(7, vtime);
        }
 
        String vlocallink = entity.getVlocallink();
        if (vlocallink != null) {
            stmt.bindString(8, vlocallink);
        }
    }

    /**
     * Reads only the key column at offset and returns null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from eight consecutive cursor columns starting at offset, which lets the
     * row begin after other columns in the same cursor. With offset 3, for example, id comes from
     * column 3 and vlocallink from column 10. Columns are read by position, not by name, so the
     * query's column order must match Properties.
     */
    @Override
    public LocalVInfoModel readEntity(Cursor cursor, int offset) {
        // type is read with getInt and no isNull check because its column is NOT NULL; every other
        // column turns SQL NULL back into Java null.
        LocalVInfoModel entity = new LocalVInfoModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vvid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vpic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vposition
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vtime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // vlocallink
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same column layout, overwriting every field
     * including id, so a NULL in the cursor clears the matching field.
     */
    @Override
    public void readEntity(Cursor cursor, LocalVInfoModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setVname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVvid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVpic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVposition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVlocallink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * After an insert, copies the row id SQLite generated into the entity and returns it as the
     * key, so the same object can later be updated or deleted by id.
     */
    @Override
    protected final Long updateKeyAfterInsert(LocalVInfoModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(LocalVInfoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so callers must pass a non-null entity. It
     * returns true only once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(LocalVInfoModel entity) {
        return entity.getId() != null;
    }

    /**
     * Reports to AbstractDao that entity objects may be changed in place, which matches the
     * setters used by updateKeyAfterInsert and the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
