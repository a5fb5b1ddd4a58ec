/*
 * Connects DonateActivity's views to its handlers. It finds the two QR code views in the inflated
 * layout, stores them in the activity's fields and forwards their long presses to the matching
 * handlers. Back button clicks go through a debouncing listener. unbind undoes all of this once,
 * clearing the fields and detaching the listeners so the views no longer call into the activity.
 */
package com.meldelin.bible.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class DonateActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which uses null to detect a second call.
   */
  private DonateActivity target;

  /**
   * The views that carry listeners are kept here so unbind can detach them; the back button has no
   * activity field of its own.
   */
  private View alipayQrcodeView;
  private View wechatQrcodeView;
  private View backBtnView;

  public DonateActivity_ViewBinding(final DonateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qrcode_donate_alipay, "field 'mAlipayQrcode' and method 'onQrcodeAlipayLongClick'");
    target.mAlipayQrcode = view;
    alipayQrcodeView = view;
    // The listener returns the handler's result, so the handler decides whether the press is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onQrcodeAlipayLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_donate_wechat, "field 'mWechatQrcode' and method 'onQrcodeWechatLongClick'");
    target.mWechatQrcode = view;
    wechatQrcodeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onQrcodeWechatLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    DonateActivity target  = this.target;
    // A second unbind stops here instead of touching views that were already cleared.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mAlipayQrcode        = null;
    target.mWechatQrcode        = null;


    // The anonymous listeners capture the activity, so removing them drops the views' path back to
    // it.
    alipayQrcodeView.setOnLongClickListener(null);
    alipayQrcodeView                        = null;
    wechatQrcodeView.setOnLongClickListener(null);
    wechatQrcodeView                        = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;


  }
}
