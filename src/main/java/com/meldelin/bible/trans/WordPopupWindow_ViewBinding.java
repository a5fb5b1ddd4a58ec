/*
 * Wires the popup's six @BindView fields to views in its inflated content, looked up by ID when
 * ButterKnife.bind runs in the popup's constructor. unbind clears those fields once and throws if
 * it is called again.
 */
package com.meldelin.bible.trans;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.bible.R;
import com.meldelin.lib.widget.LoadingBallLayout;

public class WordPopupWindow_ViewBinding implements Unbinder {
  private WordPopupWindow target;

  public WordPopupWindow_ViewBinding(WordPopupWindow target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted field description if the layout lacks the ID, so a
    // missing ID fails at bind time rather than showing up later as a null field.
    target.mArrowUp = Utils.findRequiredView(source, R.id.dict_result_popup_arrow_up, "field 'mArrowUp'");
    target.mArrowDown = Utils.findRequiredView(source, R.id.dict_result_popup_arrow_down, "field 'mArrowDown'");
    target.mDictResultLayout = Utils.findRequiredViewAsType(source, R.id.dict_result_layout, "field 'mDictResultLayout'", ViewGroup.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", ViewGroup.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingBallLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    WordPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowUp = null;
    target.mArrowDown = null;
    target.mDictResultLayout = null;
    target.mLoadingLayout = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
  }
}
