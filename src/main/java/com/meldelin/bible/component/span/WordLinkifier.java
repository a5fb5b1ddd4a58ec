package com.meldelin.bible.component.span;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.LruCache;

/**
 * Makes each word of the text view's text clickable.
 */
public class WordLinkifier {
  /**
   * Holds at most 50 built texts, keyed by the exact string, and is shared by every instance.
   */
  private static LruCache<String, SpannableString> cache = new LruCache<>(50);
  private final TextView textView;

  public WordLinkifier(TextView tv) {
    textView = tv;
  }

  public void linkify() {
    // Store what text this should look like in the tag
    String text = textView.getText().toString();
    // The tag records the latest requested text, so a late background result for older text is
    // dropped.
    textView.setTag(text);

    // Empty text gets neither a movement method nor spans.
    if(!TextUtils.isEmpty(text)) {
      // A movement method is required for the links to be clickable
      textView.setMovementMethod(WordMovementMethod.getInstance());

      // Load the spans, either directly or via a background task
      SpannableString spans = getCachedSpans(text);
      // On a cache miss the spans are built off the main thread and applied later.
      if (spans == null) {
        WordSpan.ViewRef ref = WordSpan.ViewRef.forView(textView);
        SpanTask task = new SpanTask(ref);
        task.execute(text);
      } else {
        textView.setText(spans);
      }
    }
  }

  static SpannableString getCachedSpans(String text) {
    return cache.get(text);
  }

  static void cacheSpans(String text, SpannableString spans) {
    cache.put(text, spans);
  }
}
