package com.branozo.mobileshop.greendao;

import android.content.Context;

/**
 * Opens the "mutouren-db" database and hands out one DaoSession for the whole application.
 */
public class GreenDaoHelper {
    private static final String DB_NAME = "mutouren-db";

    private static DaoSession daoSession;
    // The application the cached session was opened for; a new application (a new process, or a
    // new test under Robolectric) opens its own session.
    private static Context sessionContext;

    private Context context;

    public GreenDaoHelper(Context context) {
        // Only the application context is kept, so the static session never holds on to an
        // Activity that was passed in.
        this.context = context.getApplicationContext();
    }

    public DaoSession initDao() {
        synchronized (GreenDaoHelper.class) {
            // The lock keeps two threads from both finding no session and opening the database
            // twice. A different application context opens a fresh session.
            if (daoSession == null || sessionContext != context) {
                SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME);
                daoSession = new DaoMaster(helper.getWritableDb()).newSession();
                sessionContext = context;
            }
            return daoSession;
        }
    }
}
