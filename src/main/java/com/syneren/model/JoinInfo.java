/*
 * Plain holder of twelve public String fields with no methods; join_num and joinNum are separate
 * fields that can differ.
 */
package com.syneren.model;

public class JoinInfo {
    public String join_num;
    public String img_path;
    public String price;
    public String index_img;
    public String startTime;
    public String name;
    public String sales;
    public String stock;
    public String nper_id;
    public String joinNum;
    public String period;
    public String status;
}
