package com.meldelin.bible.component.span;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

/**
 * AsyncTask that builds the word spans in the background, and then applies them to the
 * text view.
 */
class SpanTask extends AsyncTask<String, Void, CharSequence> {
  private final WordSpan.ViewRef holder;

  SpanTask(WordSpan.ViewRef holderIn) {
    holder = holderIn;
  }

  @Override
  protected CharSequence doInBackground(String... args) {
    return buildSpans(args);
  }

  @Override
  protected void onPostExecute(CharSequence text) {
    applySpans(text);
  }

  /**
   * A word is a run of letters and apostrophes; each run becomes one span. For "Let's go", the
   * spans cover 0 to 5 and 6 to 8.
   */
  protected CharSequence buildSpans(String... args) {
    String text = args[0];
    // Two tasks for the same text can both miss the cache, and the later one reuses the first
    // result.
    SpannableString spannable = WordLinkifier.getCachedSpans(text);

    if (spannable != null) {
      return spannable; // Already built by an earlier task
    }

    spannable = new SpannableString(text);

    boolean startWordFound = false;

    int wordStart = 0;
    int wordEnd = 0;

    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);

      if (Character.isLetter(ch) || ch == '\'') {
        // Char within the English word

        if (!startWordFound) {
          startWordFound = true;
          wordStart = i;
        }

        wordEnd = i;
      } else {
        // Char outside the English word

        if (startWordFound) {
          // The end index is exclusive, hence wordEnd plus one.
          String word = text.substring(wordStart, wordEnd + 1);
          startWordFound = false;

          // Got a word, add the span
          spannable.setSpan(new WordSpan(word), wordStart, wordEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
          wordStart = wordEnd = i;
        }
      }
    }

    // A word that runs to the end of the text
    if (startWordFound) {
      String word = text.substring(wordStart, wordEnd + 1);
      spannable.setSpan(new WordSpan(word), wordStart, wordEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // Cache the spans
    WordLinkifier.cacheSpans(text, spannable);

    return spannable;
  }

  protected void applySpans(CharSequence result) {
    super.onPostExecute(result);

    View view = holder.getView();
    // The view may have been collected or reused for other text since the task started.
    if (view != null && view instanceof TextView) {
      // Make sure the text hasn't changed since we kicked off this task
      if (String.valueOf(view.getTag()).equals(result.toString())) {
        ((TextView) view).setText(result);
      }
    }
  }
}
