/*
 * Plain data holder of public fields with no methods. All are Strings except remainNum, an int
 * that defaults to 0, so an unset remaining count can't be told from a real zero.
 */
package com.syneren.model;

public class LotteryResult {
    public String name;

    public String brand;

    public String startTime;

    public String endTime;

    public String price;

    public String nper_id;

    public String index_img;

    public String sales;

    public String stock;

    public int remainNum;

    public String model;
    public String status;

    public String joinNum;
    public String totalNum;

    public String rating;

    public String period;
    public String open_time;
    public String luck_num;
    public String imageSrc;
    public String remark;
}
