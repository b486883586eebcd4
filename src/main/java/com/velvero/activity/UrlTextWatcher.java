package com.velvero.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UrlTextWatcher implements TextWatcher
{
    final RssChannelActivity activity;

    UrlTextWatcher(RssChannelActivity p_activity)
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

    /* 地址输入框内容改变时调用 */
    public void afterTextChanged(Editable s)
    {
        // The add-by-URL icon is enabled only while the trimmed URL is not empty, the same check
        // UrlButtonTouchListener makes on a touch.
        activity.urlButton.setEnabled(s.toString().trim().length() > 0);
    }
}
