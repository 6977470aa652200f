package com.syneren.model;

/**
 * A share order in a list; complete "1" when posted, "0" while the winner has yet to post it.
 */
public class ShareItem {
    public String share_id;
    /**
     * A code kept as text; compare it with equals, not as a number.
     */
    public String complete;
    public String username;
    public String user_face;
    public String create_time;
    public String title;
    public String content;
    public String goods_name;
    public String nper_id;
    public String pic_list;
    public String img_src;
}
