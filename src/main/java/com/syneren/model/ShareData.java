package com.syneren.model;

/**
 * One share order in detail: its author, the period won and what was posted.
 */
public class ShareData {
    /**
     * Every field is text, including the times and the counts.
     */
    public String uid;
    public String username;
    public String user_face;
    public String title;
    public String content;
    public String pic_list;
    public String create_time;
    public String goods_name;
    public String nper_id;
    public String join_num;
    public String luck_num;
    public String open_time;
}
