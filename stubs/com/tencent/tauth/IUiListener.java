package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's IUiListener: the result of a QQ login.
 */
public interface IUiListener {
    void onComplete(Object response);
    void onError(UiError error);
    void onCancel();
}
