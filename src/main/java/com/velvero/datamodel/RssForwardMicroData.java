/*
 * Singleton that forwards items to microblog, QZone, Sina Weibo and Renren on a background thread,
 * and handles the login that the first two need. enqueueMessage adds a message under queueLock and
 * wakes SendMicroThread, started by the constructor, which takes messages one at a time and hands
 * them to dispatchMessage outside the lock. Login state (loggedIn, uin, password, sid and the
 * lastUin/lastPassword copies) is shared with RssForwardLoginListener, which updates it from
 * LoginHelper callbacks. The constructor builds the LoginHelper while context is still null;
 * calling initLoginHelper after setContext replaces it with one given the context.
 */
package com.velvero.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velvero.RssContant;
import com.velvero.forward.Renren;
import com.velvero.forward.RssForwardMicro;
import com.velvero.forward.RssForwardQZone;
import com.velvero.forward.SinaWeibo;
import com.velvero.net.INetMessage;
import com.velvero.net.MicroMessage;
import com.velvero.util.Log;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.util.LoginActionListener;
import com.tencent.qphone.base.util.LoginHelper;
import com.tencent.qphone.base.util.MD5;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class RssForwardMicroData {

    /**
     * An empty array used only as the monitor that guards messageQueue and carries wait/notify
     * between enqueueMessage and the sending thread.
     */
    static byte[] queueLock = new byte[0];

    public static int appId = 537032762;

    private static RssForwardMicroData instance = null;
    private Context context;

    public Vector messageQueue = null;

    private boolean ready = false;
    private boolean enabled = false;
    boolean loggedIn = false;
    /**
     * Hold the credentials while login() has cleared uin and password, until a success path copies
     * them back.
     */
    String lastUin = null;
    String lastPassword = null;

    private SendMicroThread sendThread = null;
    private LoginActionListener loginListener = null;
    private LoginHelper loginHelper = null;
    Bitmap verifyCodeBitmap = null;
    private ImageView verifyCodeView = null;
    private int pendingCount = 0;
    private String sid = null;
    String uin = null;
    String password = null;
    private boolean verifying = false;

    /**
     * Creates the instance on the first call, which also starts the sending thread.
     */
    public static RssForwardMicroData getInstance() {
        if (null == instance) {
            instance = new RssForwardMicroData();
        }

        return instance;
    }

    private RssForwardMicroData() {
        messageQueue = new Vector();
        sendThread = new SendMicroThread();
        sendThread.start();

        initLoginHelper();

    }

    /**
     * Every message must be a MicroMessage, as it is cast without a check. Types 0 and 1 are sent
     * only when logged in and are otherwise dropped; types 2 and 3 post sender plus body with no
     * login check; other types are ignored.
     */
    private void dispatchMessage(INetMessage msg) {
        if (msg == null) {
            return;
        }
        MicroMessage microMessage = (MicroMessage) msg;

        switch (microMessage.getMessageType()) {
            case 0:

                if (loggedIn) {
                    // Message id and body are joined with no separator; a null or empty sid is
                    // refreshed first.
                    String body = microMessage.getMessageId() + microMessage.getMessageBody();
                    if (this.sid == null || this.sid.equals("")) {
                        refreshSid();
                    }
                    RssForwardMicro fwd = new RssForwardMicro(this.context, this.uin);
                    fwd.postMicroBlog(body, this.sid);

                }

                break;

            case 1:

                if (loggedIn) {
                    // Unlike type 0, only a null sid triggers a refresh here.
                    if (this.sid == null) {
                        refreshSid();
                    }
                    RssForwardQZone fwdQZone = new RssForwardQZone(this.context, this.uin);
                    fwdQZone.shareUrl(microMessage.getMessageId(), microMessage.getMessageBody(), microMessage.getSender(), this.sid,
                            microMessage.getTitle());

                }

                break;

            case 2:

                SinaWeibo.postStatus(microMessage.getSender() + microMessage.getMessageBody());
                break;
            case 3:
                Renren.postStatus(microMessage.getSender() + microMessage.getMessageBody());
                break;
            default:
                break;

        }

    }

    private void initLoginListener() {
        loginListener = new RssForwardLoginListener(this);

    }

    public LoginHelper getLoginHelper() {
        return loginHelper;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVerifyCodeView(ImageView verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
    }

    /**
     * Null messages are ignored; notifyAll wakes the sending thread if it is waiting on an empty
     * queue.
     */
    public void enqueueMessage(INetMessage msg) {
        if (msg != null && messageQueue != null) {

            synchronized (queueLock) {
                messageQueue.addElement(msg);
                queueLock.notifyAll();
            }
        }
    }

    public void setSid(String strSid) {
        this.sid = strSid;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Bitmap getVerifyCodeBitmap() {
        return verifyCodeBitmap;
    }

    public void setPassword(String pwd) {
        this.password = pwd;

    }

    public ImageView getVerifyCodeView() {
        return verifyCodeView;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void initLoginHelper() {

        initLoginListener();

        // appId identifies this application to LoginHelper; context is whatever setContext last
        // stored, or null before that.
        loginHelper = new LoginHelper(context, appId, loginListener);

    }

    /**
     * Looks up the account whose trimmed uin equals this.uin. A logged-in match sets loggedIn,
     * restores the credentials and sends 10005 without touching sid; a match that is not logged
     * in, or no match at all, calls login(). uin must be non-null when the list has accounts,
     * otherwise the exception path sends 10002 and returns false; every other path returns true.
     */
    public boolean checkLoginStatus() {
        try {
            ArrayList simpleAccountList = loginHelper.getUserList();
            boolean haveLoginUser = false;
            if (null != simpleAccountList && 0 != simpleAccountList.size()) {
                Iterator iterator = simpleAccountList.iterator();
                while (iterator.hasNext()) {
                    SimpleAccount account = (SimpleAccount) iterator.next();
                    if (account.getUin().trim().equals(this.uin.trim())) {
                        if (!account.isLogined()) {
                            login();
                            haveLoginUser = true;
                        } else {
                            haveLoginUser = true;
                            loggedIn = true;
                            if (this.uin == null || this.uin.trim().length() == 0 || this.password == null || this.password.trim().length() == 0) {
                                this.uin = lastUin;
                                this.password = lastPassword;
                            }
                            RssContant.mainHandle.sendEmptyMessage(10005);
                        }
                        break;
                    }

                }

            }

            if (!haveLoginUser) {
                login();
            }
            return true;
        } catch (Exception e) {
            RssContant.mainHandle.sendEmptyMessage(10002);

            Log.errorWithThrowable("RssForwardMicroData", null, e);
            return false;
        }
    }

    public void login() {
        // Does nothing unless uin and password are both non-null and non-empty; the password is
        // passed as MD5 bytes. If login throws, the credentials stay in uin and password.
        if (this.uin != null && !this.uin.equals("") && this.password != null && !this.password.equals("")) {
            try {
                loginHelper.login(this.uin, MD5.toMD5Byte(this.password), 3000);
                // the credentials wait in lastUin/lastPassword until the login callback restores them
                lastUin = this.uin;
                this.uin = null;
                lastPassword = this.password;
                this.password = null;
            } catch (Exception e) {
                Log.errorWithThrowable("RssForwardMicroData", null, e);
            }
        }

    }

    /**
     * Returns true even when nothing was deleted because there is no helper or no uin; only an
     * exception makes it false.
     */
    public boolean removeUser() {
        boolean removed = false;

        try {
            if (loginHelper != null && uin != null && uin.length() > 0) {
                loginHelper.delUser(uin);
            }
            removed = true;
        } catch (Exception e) {
            Log.errorWithThrowable("RssForwardMicroData", null, e);
        }

        return removed;
    }

    public String getSid() {
        return sid;
    }

    public String getUin() {
        return uin;
    }

    public String getPassword() {
        return password;
    }

    public boolean isVerifying() {
        return verifying;
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    /**
     * Drops the login state, the credentials, the verify picture and the queued messages.
     */
    public void clear() {
        // Only the queue is cleared under the lock; a message the sending thread has already taken
        // is still dispatched.
        synchronized (queueLock) {
            messageQueue.clear();
        }
        loggedIn = false;
        verifying = false;
        uin = null;
        password = null;
        sid = null;
        lastUin = null;
        lastPassword = null;
        verifyCodeBitmap = null;
    }

    /**
     * Takes the sid of the matching logged-in account. If that account is not logged in, login
     * starts and the previous sid, possibly null, is returned. If no account matches, or uin is
     * null while a login started by login() waits, sid is unchanged.
     */
    public String refreshSid() {
        ArrayList simpleAccountList = loginHelper.getUserList();
        if (null != simpleAccountList && 0 != simpleAccountList.size()) {
            Iterator iterator = simpleAccountList.iterator();
            while (iterator.hasNext()) {

                SimpleAccount account = (SimpleAccount) iterator.next();
                if (account.getUin() != null && this.uin != null && account.getUin().trim().equals(this.uin.trim())) {
                    if (!account.isLogined()) {
                        login();
                    } else {
                        this.sid = account.getSid();

                    }
                    break;
                }

            }

        }

        return this.sid;
    }

    /**
     * Runs for the life of the process; dispatching outside the lock lets enqueueMessage add
     * messages while a send is in progress. For a queue holding A then B, B is sent first, then A.
     * An interrupt while waiting is logged and the loop continues.
     */
    public class SendMicroThread extends Thread {
        public void run() {

            while (true) {

                INetMessage msg = null;

                synchronized (queueLock) {
                    try {
                        while (messageQueue.size() == 0) {
                            queueLock.wait();
                        }
                        // takes the most recently queued message
                        msg = (INetMessage) messageQueue.remove(messageQueue.size() - 1);
                    } catch (InterruptedException ex) {
                        Log.errorWithThrowable("RssForwardMicroData", null, ex);
                        msg = null;
                    }
                }

                if (msg != null) {
                    dispatchMessage(msg);
                }

            }
        }
    }
}
