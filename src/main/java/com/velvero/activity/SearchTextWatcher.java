package com.velvero.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    final RssChannelActivity activity;

    SearchTextWatcher(RssChannelActivity p_activity)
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

    /* 搜索输入框内容改变时调用 */
    public void afterTextChanged(Editable s)
    {
        // The search icon is enabled only while the trimmed keyword is not empty, the same check
        // SearchButtonTouchListener makes on a touch.
        activity.searchButton.setEnabled(s.toString().trim().length() > 0);
    }
}
