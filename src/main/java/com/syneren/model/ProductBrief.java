/*
 * Plain holder of public fields with no methods. remainNum is the only int, defaulting to 0;
 * index_img and imageSrc are separate fields, and every other value is a String.
 */
package com.syneren.model;

public class ProductBrief {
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

    public String period;
    public String imageSrc;
}
