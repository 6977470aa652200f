/*
 * Names four page constants as a plain enum with no fields or methods.
 */
package com.syneren.data;

public enum DetailPage {
    MODEL,
    DETAILED,
    FRIENDS,
    REGIST,

}
