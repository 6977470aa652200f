/*
 * Plain holder of a product's public fields with no methods. sortOrder and quantity are ints that
 * default to 0; the rest are Strings left null until assigned, including numeric ones such as
 * price, stock and luck_num, which callers must parse.
 */
package com.syneren.model;

public class ProductDetail {
    public String name;

    public String brand;

    public String startTime;

    public String price;

    public String nper_id;

    public String user_face;

    public String pic_list;

    public String img_path;

    public String description;

    public String sales;

    public String stock;

    public String weight;

    public String color;

    public String size;

    public String material;

    public String origin;

    public String category;
    public String status;

    public String joinNum;
    public int sortOrder;
    public String totalNum;

    public String rating;

    public String period;

    public String luck_num;
    public int quantity;

}
