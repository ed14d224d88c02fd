package com.seldelix.new_tool_117.entitys;

/**
 * One item of the data list.
 */
public class DataEntity {
    private int id;
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }
}
