/*
 * Holds a commodity record as public String fields, with plain getters and setters over most of
 * them that neither check nor convert. Direct field access and the accessors therefore always see
 * the same value. Counts, numbers and times all stay text, so any arithmetic or date handling
 * needs parsing by the caller, and every field is null until something assigns it.
 */
package com.syneren.model;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so adding, removing or retyping a field
 * changes the computed one and previously serialized copies no longer read back.
 */
public class CommodityInfo implements Serializable {
    public String commodityname;

    public String commodityid;

    public String commodityImg;
    //总需人次
    public String winningalways;
    //参与人次
    public String winningplayed;
    //揭晓号码
    public String winningnumber;
    //本期参与人次
    public String winningperiod;
    //揭晓时间
    public String winningtime;
    //图片
    public String index_img;

    public String getWinningnumber() {
        return winningnumber;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    public String getWinningperiod() {
        return winningperiod;
    }

    public void setWinningperiod(String winningperiod) {
        this.winningperiod = winningperiod;
    }

    public String getWinningtime() {
        return winningtime;
    }

    public void setWinningtime(String winningtime) {
        this.winningtime = winningtime;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getCommodityImg() {
        return commodityImg;
    }

    public void setCommodityImg(String commodityImg) {
        this.commodityImg = commodityImg;
    }

    public String getWinningalways() {
        return winningalways;
    }

    public void setWinningalways(String winningalways) {
        this.winningalways = winningalways;
    }

    public String getWinningplayed() {
        return winningplayed;
    }

    public void setWinningplayed(String winningplayed) {
        this.winningplayed = winningplayed;
    }

    /**
     * winstatus has this setter but no getter; it is read through its public field.
     */
    public void setWinstatus(String winstatus) {
        this.winstatus = winstatus;
    }

    /**
     * These fields sit after some accessors but behave like the ones above: public Strings, null
     * until set.
     */
    public String winstatus;
    public String winsjoinnum;
    /**
     * All ids here are Strings, so compare them with equals rather than ==.
     */
    public String winslucky_uid;

    public String winslucky_user;
    public String commoditynperid;

    public String win_record_id;
    public String winslucky_id;
    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getWinsjoinnum() {
        return winsjoinnum;
    }

    public void setWinsjoinnum(String winsjoinnum) {
        this.winsjoinnum = winsjoinnum;
    }

    public String getWinslucky_uid() {
        return winslucky_uid;
    }

    public void setWinslucky_uid(String winslucky_uid) {
        this.winslucky_uid = winslucky_uid;
    }

    public String getWinslucky_user() {
        return winslucky_user;
    }

    public void setWinslucky_user(String winslucky_user) {
        this.winslucky_user = winslucky_user;
    }

    public String getCommoditynperid() {
        return commoditynperid;
    }

    public void setCommoditynperid(String commoditynperid) {
        this.commoditynperid = commoditynperid;
    }

    public String getWin_record_id() {
        return win_record_id;
    }

    public void setWin_record_id(String win_record_id) {
        this.win_record_id = win_record_id;
    }

    public String getWinslucky_id() {
        return winslucky_id;
    }

    public void setWinslucky_id(String winslucky_id) {
        this.winslucky_id = winslucky_id;
    }

}
