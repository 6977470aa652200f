/*
 * Four public String fields with no accessors; toString prints them all.
 */
package com.syneren.model;

public class SignInInfo {
    public String daysCount;
    public String scoreCount;
    public String type;
    public String tip;

    @Override
    public String toString() {
        // The label reads SignInfo and keys are snake_case, for example daysCount "5" prints
        // days_count='5'.
        return "SignInfo{days_count='" + this.daysCount + '\'' + ", score_count='" + this.scoreCount + '\'' + ", type='" + this.type + '\'' + ", tip='" + this.tip + '\'' + '}';
    }
}
