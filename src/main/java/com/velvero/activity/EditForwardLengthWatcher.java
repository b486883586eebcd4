/*
 * Keeps the share text within a budget of 120 units. After each edit it recomputes the remaining
 * count, trims the text when the count goes negative and shows the count in wordCountView; the
 * other two callbacks are empty.
 */
package com.velvero.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditForwardLengthWatcher implements TextWatcher
{
    final RssEditForwardActivity activity;

    EditForwardLengthWatcher(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /* 微博输入框内容改变时调用 */
    public void afterTextChanged(Editable s)
    {
        String charSequence = s.toString();
        float charNum = activity.measureLength(charSequence);
        int maxWordCount = 120;
        // The measured length is halved and rounded; for example, a measureLength of 250 gives 120
        // - 125 = -5, which then trims 5 characters.
        maxWordCount -= Math.round((charNum / 2));
        activity.maxLength = maxWordCount;
        if (activity.maxLength < 0)
        {
            int size = s.length();
            int toDelete = Math.abs(activity.maxLength);
            // Deleting from the Editable calls afterTextChanged again, which recomputes maxLength;
            // because maxLength is a field, the text set below shows that recomputed value.
            s.delete(size - toDelete, s.length());
        }
        String countString = Integer.toString(activity.maxLength);
        StringBuilder wordCountText = new StringBuilder("");
        wordCountText.append(countString);
        activity.wordCountView.setText(wordCountText.toString());
    }
}
