/*
 * Converts between History objects and rows of the HISTORY table for greenDAO's AbstractDao.
 * Column order 0 to 4 (_id, ADDRESS, DETAIL, LNG, LAT) is shared by the Property ordinals, the
 * CREATE TABLE text, the 1-based statement bindings and the offset-based cursor reads, so a column
 * change must touch all four. The key is the nullable Long id, set from the row id after an
 * insert.
 */
package com.branozo.mobileshop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.branozo.mobileshop.greendao.model.History;

/**
 * DAO for table "HISTORY", written by hand in the form the greenDAO generator gives for the
 * History entity (there is no generator in this build).
 */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the cursor offsets used in
         * readEntity; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Detail = new Property(2, String.class, "detail", false, "DETAIL");
        /**
         * Primitive double, matching the NOT NULL LNG and LAT columns, which are always bound.
         */
        public final static Property Lng = new Property(3, double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(4, double.class, "lat", false, "LAT");
    }


    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing HISTORY table is left as is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"DETAIL\" TEXT," + // 2: detail
                "\"LNG\" REAL NOT NULL ," + // 3: lng
                "\"LAT\" REAL NOT NULL );"); // 4: lat
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Bindings are cleared first, so a column skipped below for a null value binds as NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so id binds at 1 while its cursor offset is 0. With
            // no id, _id stays NULL and SQLite assigns the next value.
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }
        stmt.bindDouble(4, entity.getLng());
        stmt.bindDouble(5, entity.getLat());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }
        stmt.bindDouble(4, entity.getLng());
        stmt.bindDouble(5, entity.getLat());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor; with offset 3, _id is
        // read from column 3 and LAT from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null rather than 0. LNG
        // and LAT are read directly because the table forbids NULL there.
        History entity = new History( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detail
            cursor.getDouble(offset + 3), // lng
            cursor.getDouble(offset + 4) // lat
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        // Refills an existing object from the same five columns, in the same order as the
        // constructor-based read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLng(cursor.getDouble(offset + 3));
        entity.setLat(cursor.getDouble(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the SQLite row id is the _id value, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
