/*
 * Turns touches on a TextView into clicks on the word span under the finger. Each event is mapped
 * to a text offset. A down event highlights and selects that word and stores its position and
 * time, plus the screen point for a WordSpan. Any later event on a span counts as a click only on
 * the same span, under a second and within the touch slop, and then clears the selection. One
 * shared instance serves every TextView, so downTime, downX, downY and pressedSpan are shared
 * between them.
 */
package com.meldelin.bible.component.span;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.meldelin.bible.App;
import com.meldelin.lib.util.Logger;

class WordMovementMethod extends LinkMovementMethod {
  private static WordMovementMethod instance;

  private long downTime;

  private int downX;
  private int downY;
  private int touchSlop = 8;

  private ClickableSpan pressedSpan;

  /**
   * The first call creates the instance and replaces the default slop of 8 with the device's
   * scaled touch slop.
   */
  public static MovementMethod getInstance() {
    if (instance == null) {
      instance = new WordMovementMethod();
      instance.touchSlop = ViewConfiguration.get(App.getContext()).getScaledTouchSlop();
    }
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    boolean handled = false;
    int action = event.getAction();
    int x = (int) event.getX();
    int y = (int) event.getY();

    // Converts view coordinates to layout coordinates: a touch at x=50 with 10 px left padding and
    // 30 px horizontal scroll lands at x=70.
    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout = widget.getLayout();
    int line = layout.getLineForVertical(y);
    int off = layout.getOffsetForHorizontal(line, x);

    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

    // When spans overlap at the offset, only the first one is used.
    if (link != null && link.length > 0) {
      handled = true;

      final ClickableSpan span = link[0];

      // Click down
      if (action == MotionEvent.ACTION_DOWN) {
        // Remember when and where the touch started
        downTime = System.currentTimeMillis();
        downX = x;
        downY = y;

        // Save the touch point and give it to the WordSpan for display position
        if (span instanceof WordSpan) {
          WordSpan wordSpan = (WordSpan) span;
          wordSpan.setTouchPoint(event.getRawX(), event.getRawY());
        }

        // Highlight the touched word
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(0xFF009688);
        buffer.setSpan(
            backgroundColorSpan,
            buffer.getSpanStart(span),
            buffer.getSpanEnd(span),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));

        // Save pressed span for click action
        pressedSpan = span;
      } else {
        // Any other action ends the touch
        // It counts as a click only on the same span, within a second and without moving beyond the touch slop
        if (pressedSpan == span) {
          long duration = System.currentTimeMillis() - downTime;
          // Example: down at (100, 40) and up at (104, 45) 300 ms later with a slop of 8 fires
          // onClick; a 1000 ms hold or a 9 px move does not.
          if (duration < 1000 && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {

            span.onClick(widget);
            Logger.log("onClick:" + widget.getX());
          }
        }

        // Some cleanup actions
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.TRANSPARENT);
        buffer.setSpan(
            backgroundColorSpan,
            buffer.getSpanStart(span),
            buffer.getSpanEnd(span),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.removeSelection(buffer);

        // Clear pressed span
        pressedSpan = null;
      }
    } else {
      Selection.removeSelection(buffer);
    }

    return handled;
  }
}
