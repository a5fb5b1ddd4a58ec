/*
 * Shows the MyFragment page alone in its own screen. initFragment attaches the page once under its
 * class-name tag and reuses a restored instance after recreation. Activity results are forwarded
 * to that page. start opens the screen from an activity or any other context.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.meldelin.bible.R;
import com.meldelin.bible.fragment.MyFragment;
import com.meldelin.lib.base.PageFragment;

public class MyActivity extends BaseActivity {
  /**
   * Holds the page created or found by initFragment, which is the only target for forwarded
   * activity results.
   */
  private PageFragment myFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my);
    initFragment();
    ButterKnife.bind(this);
  }

  private void initFragment() {
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
    // After recreation the fragment manager has restored the page under its tag: reuse it.
    myFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
    if (myFragment == null) {
      myFragment = MyFragment.newInstance();
      // Tagged with its class name, the same tag the lookup above uses.
      transaction.add(R.id.root_view, myFragment, myFragment.getClass().getName());
    } else {
      // Showing it covers the case where the restored page was left hidden.
      transaction.show(myFragment);
    }
    transaction.commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (myFragment != null) {
      myFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, MyActivity.class);
    // From an activity the screen opens in that activity's task with a slide transition. Any other
    // context needs FLAG_ACTIVITY_NEW_TASK to start an activity and gets no transition.
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
