// Stand-in for QQ's open SDK (Tencent connect), which is not rebuilt here.
// Answers: the error handed to IUiListener.onError (a code and a message).
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
