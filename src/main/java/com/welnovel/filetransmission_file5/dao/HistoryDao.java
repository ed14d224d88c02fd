/*
 * Room access to the send history: insert adds a row with a generated id, and getAll reads every
 * row back.
 */
package com.welnovel.filetransmission_file5.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.welnovel.filetransmission_file5.entitys.HistoryBean;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert
    void insert(HistoryBean bean);

    /** All sent files, newest first. */
    @Query("SELECT * FROM HistoryBean ORDER BY id DESC")
    List<HistoryBean> getAll();
}
