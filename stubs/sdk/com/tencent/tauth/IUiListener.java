// Stand-in for QQ's open SDK (Tencent connect), which is not rebuilt here.
// Answers: the callback interface the app implements; the stand-in only ever calls onError.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
