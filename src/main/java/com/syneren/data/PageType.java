/*
 * Plain enum of seventeen page constants with no fields or methods; ordinal values shift if
 * constants are inserted or reordered.
 */
package com.syneren.data;

public enum PageType {
    //设置
    SETIING,
    //个人信息
    PERSONAL,
    NICKNAME,
    //手机
    PHONE,
    //收货地址
    ADDRESS,
    //添加收货地址
    ADDADDRESS,
    //我的参与
    JION,
    WINNING,

    REGIST,

    FORGET,

    FORGETPWD,

    SUN,

    RECHARGE,

    RECHARGER,

    DIS,

    PROMOTION,

    EXPRESSIVE
}
