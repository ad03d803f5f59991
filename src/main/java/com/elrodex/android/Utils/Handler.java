/*
 * Colors every occurrence of two strings inside a TextView's text: string1 with color1 and string2
 * with color2. It builds a SpannableString from the plain text and sets it back, so any styling
 * already on the text is dropped. Each string gets its own pass that tries every start position in
 * turn.
 */
package com.elrodex.android.Utils;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

public class Handler {

    /* colors every occurrence of string1 and string2 inside the text view's text */
    public static void changeColor(TextView textView, String string1, int color1, String string2, int color2 ) {
        Log.e("Handler", "changeColor: " + string1 +  " String2-> " + string2);
        StringBuilder str = new StringBuilder(textView.getText().toString());
        StringBuilder substr = new StringBuilder(string1);
        SpannableString spannableString =
                new SpannableString(textView.getText().toString());
        // For each start whose first character matches, the inner loop counts further matching
        // characters until a mismatch, and a full count marks a match. In "abcab" with string1
        // "ab", starts 0 and 3 match, giving spans 0 to 2 and 3 to 5. Overlapping hits, such as
        // "aa" in "aaa", get one span each.
        for (int i = 0; i <= str.length()-string1.length(); i++) {
            int score = 1;
            // An empty string1 throws StringIndexOutOfBoundsException here.
            if (str.charAt(i) == substr.charAt(0)) {
                int k = 1, j = i + 1, c = 1;
                while (k < string1.length()) {
                    if (str.charAt(j) == substr.charAt(c)) {
                        score++;
                        c++;
                        j++;
                        k++;
                    } else {
                        c++;
                        c %= string1.length();
                        break;
                    }
                }
                if (score == string1.length()) {
                    int end = i + string1.length();
                    spannableString.setSpan(new ForegroundColorSpan(color1), i, end, 0);
                }
            }
        }


        StringBuilder substr2 = new StringBuilder(string2);
        for (int i = 0; i <= str.length()-string2.length(); i++) {
            int score = 1;
            if (str.charAt(i) == substr2.charAt(0)) {
                int k = 1, j = i + 1, c = 1;
                while (k < string2.length()) {
                    if (str.charAt(j) == substr2.charAt(c)) {
                        score++;
                        c++;
                        j++;
                        k++;
                    } else {
                        c++;
                        c %= string2.length();
                        break;
                    }
                }
                if (score == string2.length()) {
                    int end = i + string2.length();
                    spannableString.setSpan(new ForegroundColorSpan(color2), i, end, 0);
                }
            }
        }

        textView.setText(spannableString);

    }

}
