/*
 * Runs the login screen, which shows one of two panels depending on saved state and reacts to
 * numbered result messages from the login process. onCreate loads the saved account, the decrypted
 * password and the sid into RssForwardMicroData. It then wires either the entry form with its
 * captcha panel, or a panel showing the stored account with a single login button. The activity's
 * rssHandle becomes RssContant.currentHandle, so results arrive in handleMessage. That method
 * switches panels, dismisses the wait dialog, shows toasts, and on success saves the encrypted
 * credentials and closes the screen.
 */
package com.velvero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.RssUtil;

/**
 * 微博登录
 */
public class RssLoginActivity extends RssBaseActivity
{
   private Button loginButton = null;

   private TextView registerLink = null;

   private Button captchaOkButton = null;

   private Button captchaCancelButton = null;

   private Button loggedInLoginButton = null;

   EditText accountInput = null;

   EditText passwordInput = null;

   EditText captchaInput = null;

   private TextView switchAccountText = null;

   private TextView accountLabel = null;

   ViewGroup loginPanel = null;

   private ViewGroup loggedInPanel = null;

   ViewGroup captchaPanel = null;

   private ImageView captchaImage = null;

   Context context;

   private String errorMessage = "";

   private SharedPreferences prefs = null;

   /**
    * One editor is created in onCreate and reused for every preference write in handleMessage.
    */
   SharedPreferences.Editor prefsEditor = null;

   /**
    * Created by message 10004 and dismissed by most result messages; the null and isShowing checks
    * cover results that arrive before any dialog was shown.
    */
   Dialog waitDialog = null;

   RssProcessDialog processDialog = null;

   LayoutInflater inflater = null;

   Button thirdButton = null;

   Button fourthButton = null;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);

      setContentView(R.layout.login);
      context = this;
      prefs = context.getSharedPreferences("AIREADER_setting",
            Context.MODE_PRIVATE);

      prefsEditor = prefs.edit();

      connectivityManager = getConnectivity();

      RssForwardMicroData.getInstance().setUin(
            prefs.getString("account", ""));
      RssForwardMicroData.getInstance().setPassword(
            RssUtil.decrypt(prefs.getString("pwd", ""), "PLACEHOLDER_KEY_"));
      RssForwardMicroData.getInstance().setSid(prefs.getString("sid", ""));

      // The entry form is used while a captcha step is pending or the account or password is
      // empty; otherwise the screen shows the stored account with a one-tap login.
      if (RssForwardMicroData.getInstance().isVerifying()
            || (null == RssForwardMicroData.getInstance().getUin())
            || RssForwardMicroData.getInstance().getUin().equals("")
            || (null == RssForwardMicroData.getInstance().getPassword())
            || RssForwardMicroData.getInstance().getPassword().equals(""))
      {

         loginPanel = (ViewGroup) findViewById(R.id.loginPanel);
         accountInput = (EditText) findViewById(R.id.accountInput);
         passwordInput = (EditText) findViewById(R.id.passwordInput);
         loginButton = (Button) findViewById(R.id.loginBtn);
         registerLink = (TextView) findViewById(R.id.registerLink);
         loginButton.setOnClickListener(loginClickListener);
         registerLink.setOnClickListener(registerLinkListener);

         captchaPanel = (ViewGroup) findViewById(R.id.captchaPanel);
         captchaInput = (EditText) findViewById(R.id.captchaInput);
         captchaImage = (ImageView) findViewById(R.id.captchaImg);
         // The captcha ImageView is handed to the shared login data, so message 10016 can put the
         // new bitmap on it.
         RssForwardMicroData.getInstance().setVerifyCodeView(captchaImage);
         switchAccountText = (TextView) findViewById(R.id.switchAccountText);
         captchaOkButton = (Button) findViewById(R.id.btnOK);
         captchaCancelButton = (Button) findViewById(R.id.btnCancel);
         captchaOkButton.setOnClickListener(captchaOkListener);
         captchaCancelButton.setOnClickListener(captchaCancelListener);
         switchAccountText.setOnClickListener(switchListener);

         String account = prefs.getString("account", "");
         String pwd = RssUtil.decrypt(prefs.getString("pwd", ""), "PLACEHOLDER_KEY_");

         // Prefill rule: a saved account and password fill both fields; an account alone fills
         // that field and moves focus to the password; with no saved account nothing is filled.
         if ((null != account) && !account.equals("") && (null != pwd)
               && !pwd.equals(""))
         {
            accountInput.setText(account);
            passwordInput.setText(pwd);
         } else if ((null != account) && !account.equals("")
               && ((null == pwd) || pwd.equals("")))
         {
            accountInput.setText(account);
            passwordInput.requestFocus();
         }
      } else
      {
         accountLabel = (TextView) findViewById(R.id.accountText);
         // The account is appended to the label's trimmed text from the layout.
         String labelText = accountLabel.getText().toString();
         labelText = labelText.trim();
         labelText = labelText.concat(RssForwardMicroData.getInstance().getUin());
         accountLabel.setText(labelText);
         loginPanel = (ViewGroup) findViewById(R.id.loginPanel);
         loginPanel.setVisibility(View.GONE);
         captchaPanel = (ViewGroup) findViewById(R.id.captchaPanel);
         passwordInput = (EditText) findViewById(R.id.passwordInput);
         loggedInPanel = (ViewGroup) findViewById(R.id.loggedInPanel);
         loggedInPanel.setVisibility(View.VISIBLE);
         loggedInLoginButton = (Button) findViewById(R.id.loggedInLoginButton);
         loggedInLoginButton.setOnClickListener(loggedInLoginListener);
      }

      // The handler is registered last, after the views it updates are bound.
      RssContant.currentHandle = rssHandle;
      RssForwardMicroData.getInstance().setContext(context);
   }

   @Override
   public boolean handleMessage(Message msg)
   {
      switch (msg.what)
      {
         case 10002:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            Toast.makeText(context, "连接失败，请稍后再试", 3).show();
            break;
         case 10004:
            // The returned dialog is kept so later result messages can dismiss it.
            this.waitDialog = showMessageDialog(30000, "登录中", false, this);
            break;
         case 10005:
            // Success is judged by isLoggedIn, not by the message alone. Account, encrypted
            // password and sid are saved with the key RssLanchActivity decrypts with, and then the
            // screen closes.
            if (RssForwardMicroData.getInstance().isLoggedIn())
            {
               if (null != waitDialog && waitDialog.isShowing())
               {
                  waitDialog.dismiss();
               }
               prefsEditor.putString("account",
                     RssForwardMicroData.getInstance().getUin()).commit();
               prefsEditor.putString(
                     "pwd",
                     RssUtil.encrypt(RssForwardMicroData.getInstance()
                           .getPassword(), "PLACEHOLDER_KEY_")).commit();
               prefsEditor.putString("sid",
                     RssForwardMicroData.getInstance().getSid()).commit();
               prefsEditor.commit();
               this.finish();
            } else
            {
               errorMessage = "登录失败";
               Toast.makeText(context, errorMessage, 3).show();
            }
            break;
         case 10006:
            // Switches to the captcha panel with an empty input and no new image.
            captchaInput.setText("");
            loginPanel.setVisibility(View.GONE);
            captchaPanel.setVisibility(View.VISIBLE);
            break;
         case 10007:
            Toast.makeText(context, "必须安装腾讯服务框架", 3).show();
            break;
         case 10008:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            Toast.makeText(context, "连接超时", 3).show();
            break;
         case 10009:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            break;
         case 10013:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            Toast.makeText(context, "请输入正确的帐号，帐号不能小于5并且必须为数字",
                  3).show();
            break;
         case 10015:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            // On a session error a pending captcha step is dropped, so the form is shown again.
            if (RssForwardMicroData.getInstance().isVerifying())
            {
               RssForwardMicroData.getInstance().setVerifying(false);
            }
            loginPanel.setVisibility(View.VISIBLE);
            captchaPanel.setVisibility(View.GONE);
            Toast.makeText(context, "帐号没有登录，请登录", 3).show();
            break;
         case 10016:
            // A new captcha image is shown and the verifying flag is set. If the screen is
            // reopened, onCreate's test then shows the form again.
            RssForwardMicroData.getInstance().getVerifyCodeView().setImageBitmap(
                  RssForwardMicroData.getInstance().getVerifyCodeBitmap());
            captchaInput.setText("");
            loginPanel.setVisibility(View.GONE);
            captchaPanel.setVisibility(View.VISIBLE);
            RssForwardMicroData.getInstance().setVerifying(true);
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            break;
         case 10017:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            loginPanel.setVisibility(View.VISIBLE);
            captchaPanel.setVisibility(View.GONE);
            Toast.makeText(context, "登录失败，请重新登录", 3).show();
            break;
         case 10018:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            // Bad account or password: the password and sid are cleared in memory and in
            // preferences. The next launch then loads an empty password, and onCreate here shows
            // the entry form.
            RssForwardMicroData.getInstance().setPassword("");
            RssForwardMicroData.getInstance().setSid("");
            prefsEditor.putString("pwd", "");
            prefsEditor.putString("sid", "");
            prefsEditor.commit();
            AlertDialog dlg = new AlertDialog.Builder(this)
                  .setTitle(R.string.login_title_tv)
                  .setMessage("登录失败\n腾讯微博帐号或密码错误")
                  .setPositiveButton("确定", new DismissDialogListener(this))
                  .create();
            dlg.show();

            // Leaves captcha mode only if it was active, so the alert shows over the entry form.
            if (RssForwardMicroData.getInstance().isVerifying())
            {
               loginPanel.setVisibility(View.VISIBLE);
               captchaPanel.setVisibility(View.GONE);
               RssForwardMicroData.getInstance().setVerifying(false);
            }
            break;
         case 10019:
            Toast.makeText(context, "验证码不能为空", 3).show();
            captchaInput.setText("");
            captchaInput.requestFocus();
            break;
         case 10020:
            Toast.makeText(context, "联网失败,请稍后再试", 3).show();
            break;
         case 10021:
            accountInput.setText("");
            accountInput.requestFocus();
            Toast.makeText(context, "请输入正确的帐号", 3).show();
            break;
         case 10022:
            Toast.makeText(context, "用户名不能为空", 3).show();
            accountInput.requestFocus();
            break;
         case 10023:
            Toast.makeText(context, "密码不能为空", 3).show();
            passwordInput.requestFocus();
            break;
         case 10024:
            if (null != waitDialog && waitDialog.isShowing())
            {
               waitDialog.dismiss();
            }
            // Same clearing as 10018, but the user stays on the form with the password field
            // emptied and focused.
            RssForwardMicroData.getInstance().setPassword("");
            RssForwardMicroData.getInstance().setSid("");
            prefsEditor.putString("pwd", "");
            prefsEditor.putString("sid", "");
            prefsEditor.commit();
            loginPanel.setVisibility(View.VISIBLE);
            captchaPanel.setVisibility(View.GONE);
            passwordInput.setText("");
            passwordInput.requestFocus();
            Toast.makeText(context, "密码错误，请重新输入", 3).show();
            break;
         default:
            break;
      }
      // Every message, handled here or not, is also passed to the base class, and its result is
      // returned.
      return super.handleMessage(msg);
   }

   @Override
   public boolean isBackKeyEnabled()
   {
      // Clearing the verifying flag means the next open chooses its panel from the saved
      // credentials alone. The caller gets RESULT_OK with an empty intent, and true reports the
      // key as handled.
      RssForwardMicroData.getInstance().setVerifying(false);
      setResult(RESULT_OK, new Intent());
      this.finish();
      return true;
   }

   /**
    * The link under the form logs in the same way as the login button.
    */
   final void clickLogin()
   {
      // Needs the entry-form branch of onCreate, the only place loginButton is bound.
      loginButton.performClick();
   }

   /**
    * The listeners are built when the activity is constructed, each holding this activity, and
    * onCreate attaches them in the branch that binds their views.
    */
   private View.OnClickListener loginClickListener = new LoginClickListener(this);

   private View.OnClickListener captchaOkListener = new SendVerifyCodeListener(
         this);

   private View.OnClickListener captchaCancelListener = new SwitchPanelListener(
         this);

   private View.OnClickListener switchListener = new ReferVerifyCodeListener(
         this);

   private View.OnClickListener loggedInLoginListener = new ShowProcessDialogListener(
         this);

   private View.OnClickListener registerLinkListener = new LoginLinkClickListener(
         this);

   View.OnClickListener actionListener = new LogoutClickListener(this);

   View.OnClickListener otherListener = new DismissClickListener(this);
}
