/*
 * Runs the sign-in screen, which accepts either a phone number with an SMS code or a phone number
 * with a password. A three-tab bar switches the shared second input field between the code and
 * password modes. Text watchers and a countdown timer keep the get-code and login buttons enabled
 * only when their inputs allow it, and stored counters limit how often codes are requested. After
 * a successful login the user data is saved to preferences and the push alias. The flow then goes
 * to the next screen, or to the address list with its result passed back to the caller.
 */
package com.branozo.mobileshop.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.cynovex.support.http.NetUtils;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.ListAddressActivity;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.home.SettingPwdActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.CodeCheckListener;
import com.branozo.mobileshop.model.LoginBean;
import com.branozo.mobileshop.model.UserInfoEntity;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.SoftTimerUtils;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Validator;
import com.branozo.mobileshop.view.CodeCheckDialog;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the tab listener, the click handler for every button, and the callback for
 * the code-check dialog.
 */
public class LoginActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,CodeCheckListener {

    private TabLayout mTabLayout;
    private TextView tvGetCode;
    private TextView tvLogin;
    private TextView tvNotice;
    private EditText etPhone;
    private EditText etCodeAndPwd;
    /**
     * Counts down after a code is sent and reports each remaining second to timerListner.
     */
    private SoftTimerUtils timerUtils;//定时器
    private TextView tvForgetPwd;
    /**
     * Raw index of the last selected tab; onClick sends the login to loginApp only when it is 0,
     * and to loginByCount otherwise.
     */
    private int tabPosition = 0;//记住tab位置
    /**
     * Last real login tab (0 or 2), used to restore the view and the indicator when the middle
     * icon tab is selected.
     */
    private int prePosition;//预先记住前一个界面，再跳回时使用
    private TextView tvFailNotice;
    private View ivClearCode;
    private View ivClearPhone;
    /**
     * Device Wi-Fi address in dotted form, computed once in initView.
     */
    private String ipAdderss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }


    /**
     * Binds the views, builds the tabs, attaches listeners and reads the Wi-Fi address;
     * onTabSelected and the watchers rely on every field set here.
     */
    private void initView() {
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvNotice = (TextView) findViewById(R.id.tv_login_note);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCodeAndPwd = (EditText) findViewById(R.id.et_pwd_code);
        mTabLayout = (TabLayout) findViewById(R.id.mtablayout);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tvFailNotice = (TextView) findViewById(R.id.tv_fail_note);
        ivClearCode = findViewById(R.id.iv_clear_code);
        ivClearPhone = findViewById(R.id.iv_clear_phone);
        // Tab 0 is code login, tab 1 is an image-only separator and tab 2 is password login;
        // setTabView and onTabSelected depend on this order.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.phonequicklogin)));
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.transform_icon);
        TabLayout.Tab tab = mTabLayout.newTab().setText("").setCustomView(iv);
        mTabLayout.addTab(tab);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.phonecountlogin)));
        ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(1).setClickable(false);
        mTabLayout.addOnTabSelectedListener(this);
        tvGetCode.setOnClickListener(this);
        tvGetCode.setClickable(false);//开始设置获取验证码不可点击
        tvLogin.setOnClickListener(this);
        ivClearCode.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);
        // Both buttons start disabled; the text watchers enable them once the fields hold enough
        // input.
        tvLogin.setClickable(false);//登录按钮不可点击；

        findViewById(R.id.iv_back).setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.viplogin));

        // The listener must exist before this line because it is passed in here; it is a field
        // initialised before the constructor body runs.
        timerUtils = new SoftTimerUtils(timerListner);
        etPhone.addTextChangedListener(phoneWatcher);
        etCodeAndPwd.addTextChangedListener(codeAndPwdWatcher);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        ipAdderss = intToIp(info.getIpAddress());

    }

    /**
     * Turns the int from WifiInfo, whose lowest byte is the first octet, into dotted text; for
     * example 0x0101A8C0 gives C0=192, A8=168, 01=1, 01=1, so 192.168.1.1.
     */
    private String intToIp(int address) {
        return (address & 0xFF) + "." +
                ((address >> 8) & 0xFF) + "." +
                ((address >> 16) & 0xFF) + "." +
                (address >> 24 & 0xFF);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clearing the shared field also fires codeAndPwdWatcher, so the login button turns grey
        // until new input arrives.
        etCodeAndPwd.setText("");
        tabPosition = tab.getPosition();
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#4fb333"));
        // Position 0 and position 2 are remembered in prePosition; the separator at position 1
        // instead restores the last remembered one.
        if (tab.getPosition() == 0) {
            prePosition = tabPosition;
            setTabView(tabPosition);
        } else if (tabPosition == 1) {
            // A fully transparent indicator hides the underline while the separator is selected,
            // and setScrollPosition then moves it back under prePosition.
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00000000"));
            setTabView(prePosition);
            mTabLayout.setScrollPosition(prePosition,0,true);
        } else if (tabPosition == 2) {
            prePosition = tabPosition;
            setTabView(tabPosition);
        }
    }

    /**
     * 设置tab显示
     */
    private void setTabView(int position) {
        // Code mode: the field takes at most 4 digits, the get-code button shows and the
        // forgot-password link hides.
        if (position == 0) {
            tvGetCode.setVisibility(View.VISIBLE);
            tvNotice.setText(getString(R.string.loginnote));
            tvNotice.setVisibility(View.VISIBLE);
            tvForgetPwd.setVisibility(View.GONE);
            etCodeAndPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            etCodeAndPwd.setHint(getString(R.string.inputcode));
            etCodeAndPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            etCodeAndPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.code_icon), null, null, null);
        } else if (position == 2) {
            tvGetCode.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
            tvForgetPwd.setVisibility(View.VISIBLE);
            tvNotice.setText(getString(R.string.isforgetpwd));
            etCodeAndPwd.setHint(getString(R.string.inputpwd1));
            etCodeAndPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            etCodeAndPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pwd_icon), null, null, null);
            etCodeAndPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The network check happens before any validation, so a phone with no connection gets
            // only the network toast.
            case R.id.tv_get_code:
                if (!NetUtils.hasNetwork(this)) {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    getPhoneCode();
                }
                break;
            case R.id.iv_clear_phone:
                etPhone.setText("");

                break;
            case R.id.iv_clear_code:
                etCodeAndPwd.setText("");
                break;
            case R.id.tv_forget_pwd://忘记密码
                startActivity(new Intent(this, GetVerificationActivity.class));
                break;
            // Any tab other than 0, the separator included, leads to password login.
            case R.id.tv_login:
                if (tabPosition == 0) {
                    loginApp();
                } else {
                    loginByCount();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating tvGetCode after the activity is gone.
        timerUtils.clearTimer();
        super.onDestroy();
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        // Validates the number, then limits code requests using a stored count and a stored start
        // time.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputphone));
        } else if (!Validator.isMobile(etPhone.getText().toString())) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputrightphone));
        } else {
            // Defaults of 1 and the current time mean a first-ever call behaves as the start of a
            // new window.
            int times = SPF.getSpf(this).getValue(SPF.GETTIMES, 1);
            long getTime = SPF.getSpf(this).getValue(SPF.GETCODETIME, new Date().getTime());
            Log.i("code--info", times + "--" + getTime + "--" + (new Date().getTime() + "--" + (new Date().getTime() - getTime)));
            // With nothing stored, the first call stores the time and sets the count to 2, and the
            // second sets it to 3. A third call under 300000 ms after the first shows the dialog
            // instead of sending. After that window the count is reset to 1 and a code is sent.
            if (times >= 3) {//获取次数达到3次的时候
                if ((new Date().getTime() - getTime) < 5*60*1000) {//如果还包含在5分钟内，弹出确定框
                    new  CodeCheckDialog(LoginActivity.this,LoginActivity.this).show();
                } else {
                    SPF.getSpf(this).setValue(SPF.GETTIMES,1);
                    SPF.getSpf(this).setValue(SPF.GETCODETIME, new Date().getTime());
                    getCheckCode();
                }
            } else {
                // The window start is stored only when the count is 1, so it marks the first
                // request of each window.
                if (times == 1){
                    SPF.getSpf(this).setValue(SPF.GETCODETIME, new Date().getTime());
                }
                times ++;
                SPF.getSpf(this).setValue(SPF.GETTIMES,times);
                getCheckCode();
            }
        }
    }

    /**
     * 请求获取验证码
     */
    private void getCheckCode() {
        // Sends the phone number and starts the 60-second countdown only when the JSON reply has
        // Success true; otherwise the reply's ErrorDesc is shown, and parse errors are only
        // printed.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Mobile", etPhone.getText().toString());
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 2, UrlString.getCode, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null && object.getBoolean("Success")) {
                        startTimer();
                        Toast.makeText(LoginActivity.this, "验证码下发成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 用code登录
     */
    private void loginApp() {
        // Code login: same phone checks as getPhoneCode plus a non-empty code, then sends the code
        // with device, version and channel details.
        String phpneNumber = etPhone.getText().toString();
        String code = etCodeAndPwd.getText().toString();
        if (TextUtils.isEmpty(phpneNumber)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputphone));
        } else if (!Validator.isMobile(phpneNumber)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputrightphone));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputCode));

        } else {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("Mobile", phpneNumber);
            map.put("VerifyCode", code);
            map.put("BrandModel", Build.MANUFACTURER);
            map.put("OperationSystem", "android");
            map.put("SystemVersion", "android" + Build.VERSION.RELEASE);
            map.put("AppVersion", DeviceUtils.getVerName(this));
            map.put("RegisterChannel", DeviceUtils.getAppMetaData(this, "UMENG_CHANNEL"));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 2, UrlString.loginByCode, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    Log.i("返回结果", response);
                    // The Gson-parsed reply drives everything below; the user fields come from its
                    // Data object.
                    LoginBean bean = new Gson().fromJson(response,LoginBean.class);
                    if (bean.isSuccess()) {
                        // Saves the user id, mobile, name and login flag to preferences and sets
                        // the push alias to the user id.
                        SPF.getSpf(LoginActivity.this).setValue(SPF.ISMANAGECAR, true);
                        JPushInterface.setAlias(LoginActivity.this, bean.getData().getUserID(),  bean.getData().getUserID() + "");
                        SPF.getSpf(LoginActivity.this).setValue(SPF.USERID, bean.getData().getUserID());
                        SPF.getSpf(LoginActivity.this).setValue(SPF.MOBILE, etPhone.getText().toString());
                        SPF.getSpf(LoginActivity.this).setValue(SPF.USERNAME,  bean.getData().getUserName());
                        Toast.makeText(LoginActivity.this, getString(R.string.loginsuccess), Toast.LENGTH_SHORT).show();
                        SPF.getSpf(LoginActivity.this).setValue(SPF.LOGINSTATUS, true);
                        // A null age range or avatar becomes an empty string, so a missing age is
                        // stored as the suffix alone.
                        String ageRange = bean.getData().getAgeRange()==null?"":bean.getData().getAgeRange()+"";
                        String headPortrait = bean.getData().getHeadPortrait()==null?"": bean.getData().getHeadPortrait();
                        UserInfoEntity.init(LoginActivity.this).getInfo()
                                .setAge(ageRange + "后")
                                .setSex(bean.getData().getUserSex())
                                .setAvatar(headPortrait )
                                .setName(bean.getData().getUserName())
                                .setId(bean.getData().getUserID())
                                .build();
                        // Without the fromshop extra, a user with a password goes to the entrance
                        // screen and one without goes to password setup, and this screen closes.
                        // With the extra, the address list opens and its result comes back through
                        // onActivityResult.
                        if (!getIntent().getBooleanExtra("fromshop", false)) {

                            if (bean.getData().isIsSetPass()){
                                startActivity(new Intent(LoginActivity.this, EntranceActivity.class));
                            }else{
                                startActivity(new Intent(LoginActivity.this, SettingPwdActivity.class));
                            }
                            finish();
                        } else {
                            Intent loginIn = new Intent(LoginActivity.this, ListAddressActivity.class);
                            loginIn.putExtra("fromshop", true);
                            startActivityForResult(loginIn, 100);
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the address list's OK result and data back to the screen that opened this one;
        // either way this screen then closes.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                finish();

            }
        }
    }

    /**
     * 用账号登录
     */
    private void loginByCount() {
        // Password login: validates the fields, posts LoginName and PassWord, and reads the reply
        // with org.json.
        String phpneNumber = etPhone.getText().toString();
        String password = etCodeAndPwd.getText().toString();
        if (TextUtils.isEmpty(phpneNumber)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputphone));
            return;
        } else if (!Validator.isMobile(phpneNumber)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputrightphone));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.inputpwd));
        } else {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("LoginName", phpneNumber);
            map.put("PassWord", password);
            map.put("BrandModel", Build.MANUFACTURER);
            map.put("OperationSystem", "android");
            map.put("SystemVersion", "android" + Build.VERSION.RELEASE);
            map.put("AppVersion", DeviceUtils.getVerName(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 2, UrlString.loginByCount, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            // With Success and a Data object, the same preferences, push alias and
                            // user info are stored as in loginApp, reading each field by name from
                            // Data.
                            if (object.getBoolean("Success")) {
                                JSONObject obj = object.getJSONObject("Data");
                                if (obj != null) {
                                    SPF.getSpf(LoginActivity.this).setValue(SPF.ISMANAGECAR, true);
                                    // getInt, getString and getJSONObject throw on a missing key,
                                    // and the catch below only prints the error.
                                    JPushInterface.setAlias(LoginActivity.this, obj.getInt("UserID"), obj.getInt("UserID") + "");
                                    SPF.getSpf(LoginActivity.this).setValue(SPF.MOBILE, etPhone.getText().toString());
                                    SPF.getSpf(LoginActivity.this).setValue(SPF.USERID, obj.getInt("UserID"));
                                    SPF.getSpf(LoginActivity.this).setValue(SPF.USERNAME, obj.getString("UserName"));
                                    Toast.makeText(LoginActivity.this, getString(R.string.loginsuccess), Toast.LENGTH_SHORT).show();
                                    SPF.getSpf(LoginActivity.this).setValue(SPF.LOGINSTATUS, true);
                                    UserInfoEntity.init(LoginActivity.this).getInfo()
                                            .setAge(obj.getString("AgeRange") + "后")
                                            .setSex(obj.optInt("UserSex"))
                                            .setAvatar(obj.getString("HeadPortrait"))
                                            .setName(obj.getString("UserName"))
                                            .setId(obj.getInt("UserID"))
                                            .build();
                                } else {
                                    Toast.makeText(LoginActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                                }
                                // Password login finishes directly when fromshop is absent, with
                                // no check for a set password as in loginApp.
                                if (!getIntent().getBooleanExtra("fromshop", false)) {
                                    finish();
                                } else {
                                    Intent loginIn = new Intent(LoginActivity.this, ListAddressActivity.class);
                                    loginIn.putExtra("fromshop", true);
                                    startActivityForResult(loginIn, 100);
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置计时器点击变换灰色
     * 并开启计时
     */
    private void startTimer() {
        // Greys out and disables the button before the 60-second countdown, which re-enables it
        // when it reaches zero.
        tvGetCode.setTextColor(Color.GRAY);
        tvGetCode.setClickable(false);
        tvGetCode.setBackgroundResource(R.drawable.get_code_backgroud);
        timerUtils.timerStart(60);
    }

    /**
     * 输入手机号码 的监听
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = editable.toString();
            String codeAnd = etCodeAndPwd.getText().toString().trim();
            if (!phone.equals("") && Validator.isMobile(phone) && phone.length() == 11) {
                tvGetCode.setTextColor(Color.parseColor("#6EA6CE"));
                tvGetCode.setClickable(true);
                tvGetCode.setBackgroundResource(R.drawable.count_background_green);
                if (codeAnd.equals("")) {
                    tvLogin.setClickable(false);
                    tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
                } else {
                    tvLogin.setClickable(true);
                    tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
                }
            } else if (!phone.equals("")) {
                // A non-empty number that is not 11 characters long disables get-code; a number
                // with 11 characters that fails Validator.isMobile keeps the earlier button state.
                if (phone.length() != 11) {
                    tvGetCode.setClickable(false);
                    tvGetCode.setTextColor(Color.parseColor("#9e9e9e"));
                    tvGetCode.setBackgroundResource(R.drawable.get_code_backgroud);
                }
                ivClearPhone.setVisibility(View.VISIBLE);
            } else {
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(Color.parseColor("#9e9e9e"));
                tvGetCode.setBackgroundResource(R.drawable.get_code_backgroud);
                // Only an empty number hides the clear-phone icon.
                if (phone.equals("")) {
                    ivClearPhone.setVisibility(View.GONE);

                }
            }
            if (!phone.equals("") && !codeAnd.equals("")) {
                tvLogin.setClickable(true);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
            } else {
                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
            }
        }
    };

    /**
     * 验证码或者密码的监听器
     */
    TextWatcher codeAndPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String codeAndPwd = editable.toString();

            String phone = etPhone.getText().toString().trim();
            if (!codeAndPwd.equals("") && !phone.equals("")) {
                tvLogin.setClickable(true);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
            } else {
                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
            }
            // In code mode the clear icon stays hidden even when the field has text.
            if (!codeAndPwd.equals("") && tabPosition != 0) {
                ivClearCode.setVisibility(View.VISIBLE);
            } else {
                ivClearCode.setVisibility(View.GONE);
            }
            if (!phone.equals("") && !codeAndPwd.equals("")) {
                tvLogin.setClickable(true);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
            } else {
                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
            }
        }
    };

    private SoftTimerUtils.TimerListner timerListner = new SoftTimerUtils.TimerListner() {

        @Override
        public void duaration(int i) {
            if (i <= 0) {
                tvGetCode.setClickable(true);
                tvGetCode.setText(getString(R.string.regetcode));
                tvGetCode.setTextColor(Color.parseColor("#6EA6CE"));
                tvGetCode.setBackgroundResource(R.drawable.count_background_green);
            } else {
                tvGetCode.setTextColor(Color.GRAY);
                tvGetCode.setClickable(false);
                tvGetCode.setText(i + "s后重新获取");
            }
        }

        @Override
        public void onFail(String info) {

        }
    };

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSureClick() {
        if (!NetUtils.hasNetwork(this)) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            getCheckCode();
        }    }
}
