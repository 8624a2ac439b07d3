/*
 * Builds coloured highlights, giving each match of each word its own colour span over the text.
 */
package com.bratalix.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    /** The text with every occurrence of each word in the colour. */
    public static CharSequence KeyWordsHighLight(int color, String text, String[] words) {
        SpannableString span = new SpannableString(text);
        for (String word : words) {
            // The search resumes after the end of each match, so overlapping matches are skipped:
            // in "aaa" the word "aa" colours only 0 to 2. An empty word is passed over because its
            // loop would never advance.
            for (int i = text.indexOf(word); i >= 0 && word.length() > 0; i = text.indexOf(word, i + word.length())) {
                span.setSpan(new ForegroundColorSpan(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
