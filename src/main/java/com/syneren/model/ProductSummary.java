/*
 * Plain public-field holder with no methods; quantity and sortOrder are ints defaulting to 0, and
 * every other field, numeric or not, is a String null until set.
 */
package com.syneren.model;

public class ProductSummary {
    public String name;

    public String brand;

    public String startTime;

    public String price;

    public String nper_id;

    public String pic_list;

    public String img_path;

    public String description;

    public String model;

    public String sales;

    public int quantity;

    public String stock;
    public String status;

    public String joinNum;
    public int sortOrder;

    public String rating;

    public String period;

}
