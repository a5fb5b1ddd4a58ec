/*
 * Shows a bottom-anchored, full-width dialog offering QQ or Weibo login and relays the result to
 * the caller's callback. showLogin stores the callback and opens the dialog. A provider button
 * dismisses the dialog, creates or reuses the matching OAuthHandler and starts login by handing it
 * the internal callback. That callback shows a toast on cancel or failure before forwarding the
 * result. The hosting activity must forward onActivityResult here so the handler can finish the
 * SDK flow.
 */
package com.meldelin.bible.social.oauth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.lib.widget.ToastUtil;

import java.util.Map;

/**
 * Sina weibo or QQ login.
 */
@Keep
public class LoginDialog extends Dialog {
    @BindView(R.id.login_title_text) TextView titleText;

    /**
     * Set before dismissing on a provider click so that dismiss does not report a cancel;
     * showLogin resets it.
     */
    private boolean authDone;
    private AuthCallback callback;
    private Context context;
    private OAuthHandler handler;

    public LoginDialog(Context context) {
        super(context, R.style.login_dialog);
        this.context = context;
        initWindow(context);
        ButterKnife.bind(this);
    }

    private void initWindow(Context context) {
        View view = View.inflate(context, R.layout.dialog_login, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params =
                    window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(params);
        }
    }

    public void showLogin(AuthCallback callback) {
        this.callback = callback;
        authDone = false;
        show();
    }

    public void setTitleText(int strRes) {
        titleText.setText(strRes);
    }

    @OnClick(R.id.login_qq_btn) void onQQLoginClick() {
        authDone = true;
        dismiss();
        // A handler for the same provider is kept across clicks so its SDK state survives. The
        // setListener call below is what actually starts the login.
        if (!(handler instanceof QqAuthHandler)) {
            handler = OAuthHandler.create(context, AuthInfo.TYPE_QQ);
        }
        handler.setListener(authCallback);
    }

    @OnClick(R.id.login_weibo_btn) void onWeiboLoginClick() {
        authDone = true;
        dismiss();
        if (!(handler instanceof WeiboAuthHandler)) {
            handler = OAuthHandler.create(context, AuthInfo.TYPE_SINA_WEIBO);
        }
        handler.setListener(authCallback);
    }

    @OnClick(R.id.cancel_btn) void onCancelBtnClick() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any dismissal that is not a provider choice, including the cancel button, reports error
        // -1 through the internal callback.
        if (!authDone) {
            authCallback.onAuthResult(-1, null);
        }
    }

    private AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onAuthResult(int error, Map<String, String> response) {
            // -1 means the user cancelled and 0 means success, which gets no toast; any other code
            // is a failure.
            if (error == -1) {
                ToastUtil.show(R.string.login_canceld);
            } else if (error != 0){
                ToastUtil.show(R.string.login_failed);
            }

            if (callback != null) {
                callback.onAuthResult(error, response);
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
