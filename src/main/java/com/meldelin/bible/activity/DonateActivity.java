/*
 * Shows two donation QR codes and a back button that closes the screen. A long press on either
 * code opens one shared save menu, anchored to the pressed code and given that code's drawable.
 * The static launch helper starts the screen from any Context.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldelin.bible.R;
import com.meldelin.bible.menu.DonateQRSaveMenu;
import com.meldelin.lib.base.LibBaseActivity;

public class DonateActivity extends LibBaseActivity {

  @BindView(R.id.qrcode_donate_alipay) View mAlipayQrcode;
  @BindView(R.id.qrcode_donate_wechat) View mWechatQrcode;

  /**
   * Built on the first long press and reused by both codes afterwards, so the activity holds at
   * most one menu.
   */
  private DonateQRSaveMenu qrSaveMenu;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_donate);
    ButterKnife.bind(this);
  }

  @OnClick void onBackBtnClick() {
    onBackPressed();
  }

  @OnLongClick boolean onQrcodeAlipayLongClick() {
    if (qrSaveMenu == null){ qrSaveMenu = new DonateQRSaveMenu(this); }
    qrSaveMenu.showAnchored(mAlipayQrcode, R.drawable.qrcode_donate_alipay);
    // Returning true consumes the long press, so no click is delivered after it.
    return true;
  }

  @OnLongClick boolean onQrcodeWechatLongClick() {
    if (qrSaveMenu == null){ qrSaveMenu = new DonateQRSaveMenu(this); }
    qrSaveMenu.showAnchored(mWechatQrcode, R.drawable.qrcode_donate_wechat);
    return true;
  }

  public static void launch(Context context) {

    Intent intent = new Intent(context, DonateActivity.class);

    // An Activity context gets a slide transition. Any other context needs FLAG_ACTIVITY_NEW_TASK,
    // because Android will not start an activity from outside a task without it.
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
