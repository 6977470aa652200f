/*
 * Plain holder of ten public String fields with no methods; counts and times stay text until a
 * caller parses them.
 */
package com.syneren.model;

public class LotteryInfo {
    public String remark;
    public String joinNum;
    public String buyCount;
    public String totalCount;
    public String user_face;
    public String status;
    public String ticketNum;
    public String luck_num;
    public String open_time;
    public String nper_id;
}
