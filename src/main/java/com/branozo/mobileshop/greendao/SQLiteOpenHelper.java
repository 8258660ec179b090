package com.branozo.mobileshop.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * The app's open helper for the greenDAO database. An upgrade keeps the stored rows: it only
 * creates the tables that do not exist yet.
 */
public class SQLiteOpenHelper extends DaoMaster.OpenHelper {

    public SQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // With true, existing tables keep their rows and columns as they are. Only tables that do
        // not exist yet get created.
        DaoMaster.createAllTables(db, true);
    }
}
