/*
 * Gives one Room database, history.db, holding the HistoryBean table; getInstance builds it on the
 * first call from the application context and returns that same object afterwards.
 */
package com.welnovel.filetransmission_file5.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welnovel.filetransmission_file5.entitys.HistoryBean;

/** The send history's database; its callers read and write on the main thread. */
@Database(entities = HistoryBean.class, version = 1, exportSchema = false)
public abstract class HisDataBaseManager extends RoomDatabase {
    private static HisDataBaseManager instance;

    public static synchronized HisDataBaseManager getInstance(Context context) {
        if (instance == null) {
            // allowMainThreadQueries lets Room run the DAO calls on the main thread without
            // throwing.
            instance = Room.databaseBuilder(context.getApplicationContext(), HisDataBaseManager.class, "history.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract HistoryDao getHistoryDao();
}
