// Stand-in for Alipay's payment SDK, which is not rebuilt here (billing is not rebuilt).
// Answers: the result of an H5 payment; nothing is paid, so the return URL is empty.
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String getReturnUrl() {
        return "";
    }
}
