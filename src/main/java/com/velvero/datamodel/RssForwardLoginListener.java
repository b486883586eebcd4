/*
 * Receives LoginHelper callbacks for RssForwardMicroData, reports each outcome to
 * RssContant.mainHandle as an empty message, and writes login results back into the owner's shared
 * fields. Token changes and send errors are ignored.
 */
package com.velvero.datamodel;

import android.graphics.BitmapFactory;

import com.velvero.RssContant;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.LoginActionListener;

class RssForwardLoginListener extends LoginActionListener {
    final RssForwardMicroData owner;

    RssForwardLoginListener(RssForwardMicroData data) {
        owner = data;
    }

    @Override
    public void onChangeTokenSucc(ToServiceMsg request, FromServiceMsg response) {

    }

    @Override
    public void onLoginFailed(String account, int code, String message) {

        RssContant.mainHandle.sendEmptyMessage(10017);

    }

    @Override
    public void onLoginPassError(String account, String message) {
        RssContant.mainHandle.sendEmptyMessage(10024);
    }

    @Override
    public void onLoginRecvVerifyCode(String account, byte[] imageData, String message) {
        // The bitmap is stored before message 10016 is sent, so the receiver can read it through
        // getVerifyCodeBitmap.
        owner.verifyCodeBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        RssContant.mainHandle.sendEmptyMessage(10016);

    }

    @Override
    public void onLoginSucc(SimpleAccount account) {
        owner.loggedIn = true;
        owner.setSid(account.getSid());
        // login() moved the credentials into lastUin and lastPassword; if either current value is
        // null or blank, both are taken back.
        if (owner.uin == null || owner.uin.trim().length() == 0 || owner.password == null || owner.password.trim().length() == 0) {
            owner.uin = owner.lastUin;
            owner.password = owner.lastPassword;
        }
        RssContant.mainHandle.sendEmptyMessage(10005);
    }

    @Override
    public void onLoginTimeout(String account) {

        RssContant.mainHandle.sendEmptyMessage(10008);

    }

    @Override
    public void onSendLoginMsgError(String account, int code, String message) {

    }

}
