/*
 * Plain public-field holder; quantity is the only int and reads 0 until set, while every other
 * field starts null.
 */
package com.syneren.model;

public class LuckyDrawExtra {
    public String remark;
    public String open_time;
    public String index_img;
    public String startTime;
    public String name;
    public String brand;
    public int quantity;
    public String rating;
    public String status;
    public String luck_num;
    public String nper_id;
    public String imageSrc;
    public String joinNum;
}
