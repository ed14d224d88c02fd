/*
 * Room entity for one sent file: a generated integer id and the stored path.
 */
package com.welnovel.filetransmission_file5.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A sent file, in the send history. */
@Entity
public class HistoryBean {
    /**
     * Left at 0 before insert, so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
