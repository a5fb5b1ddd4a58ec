/*
 * Binds a LoginDialog to its layout. The constructor fills titleText and wires the QQ, Weibo and
 * cancel buttons to their handler methods through debouncing click listeners. unbind reverses this
 * by clearing the listeners, the target's titleText and every stored reference. Each view lookup
 * is required, so a layout missing one of these ids fails at bind time rather than later.
 */
package com.meldelin.bible.social.oauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class LoginDialog_ViewBinding implements Unbinder {
    private LoginDialog target;

    private View loginQqBtn;
    private View loginWeiboBtn;
    private View cancelBtn;

    public LoginDialog_ViewBinding(final LoginDialog target, View source) {
        this.target = target;

        View view;
        // titleText is assigned directly on the target, which is why it must not be private in
        // LoginDialog.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.login_title_text, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_qq_btn, "method 'onQQLoginClick'");
        loginQqBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onQQLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_weibo_btn, "method 'onWeiboLoginClick'");
        loginWeiboBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onWeiboLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelBtnClick'");
        cancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onCancelBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginDialog target = this.target;
        // Guards against a repeated unbind, since the first call nulls target.
        if (target != null) {
            this.target = null;
            target.titleText = null;
            loginQqBtn.setOnClickListener(null);
            this.loginQqBtn = null;
            loginWeiboBtn.setOnClickListener(null);
            this.loginWeiboBtn = null;
            cancelBtn.setOnClickListener(null);
            this.cancelBtn = null;
        }
    }
}
