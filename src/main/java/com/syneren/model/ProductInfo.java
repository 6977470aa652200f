/*
 * Plain public-field holder with no methods; sortOrder is the only int and defaults to 0, while
 * price, stock, sales and the rest are Strings left null until assigned.
 */
package com.syneren.model;

public class ProductInfo {
    public String name;

    public String brand;

    public String startTime;

    public String endTime;

    public String price;

    public String nper_id;

    public String pic_list;

    public String img_path;

    public String sales;

    public String stock;
    public String status;

    public String joinNum;
    public int sortOrder;
    public String totalNum;

    public String description;

    public String rating;

    public String period;
}
