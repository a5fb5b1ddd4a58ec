/*
 * A clickable span for one word, drawn without underline, that opens a WordPopupWindow at the
 * screen point the movement method saved on touch down. ViewRef hands out one weakly held
 * reference per view, letting a background span task find its TextView without keeping it alive.
 */
package com.meldelin.bible.component.span;

import android.content.Context;
import android.text.NoCopySpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldelin.bible.trans.WordPopupWindow;
import com.meldelin.lib.util.Logger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

class WordSpan extends ClickableSpan implements NoCopySpan {
  private final String word;

  /**
   * These stay 0 until setTouchPoint is called, so a click without a prior down event passes 0, 0
   * to the popup.
   */
  private float touchX;
  private float touchY;

  WordSpan(String word) {
    this.word = word;
  }

  void setTouchPoint(float x, float y) {
    // Save the touch point on the screen
    this.touchX = x;
    this.touchY = y;
  }

  @Override
  public void onClick(View view) {
    Logger.log("Click: " + word + " x:" + touchX + " y:" + touchY);

    final Context context = view.getContext();
    WordPopupWindow popupWindow = new WordPopupWindow(context);
    popupWindow.show(word, touchX, touchY);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Words are not underlined
    ds.setUnderlineText(false);
  }

  static class ViewRef {
    private static final WeakHashMap<View, ViewRef> views = new WeakHashMap<>();

    private final WeakReference<View> viewReference;

    private ViewRef(View view) {
      viewReference = new WeakReference<>(view);
    }

    static ViewRef forView(View view) {
      ViewRef existing = views.get(view);
      // A stored entry is reused unless its view has been collected.
      if (existing == null || existing.viewReference.get() == null) {
        ViewRef viewRef = new ViewRef(view);
        views.put(view, viewRef);
        return viewRef;
      } else {
        return existing;
      }
    }

    public View getView() {
      return viewReference.get();
    }
  }
}
