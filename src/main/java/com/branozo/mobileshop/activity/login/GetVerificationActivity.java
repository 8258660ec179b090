/*
 * Drives a verify-by-SMS screen. Text watchers on the phone and code fields decide whether the
 * get-code and next buttons can be clicked. A get-code tap first asks the server for the user id
 * of the phone number, stores it in SPF, then requests a code while a 60-second countdown keeps
 * the button disabled. A next tap checks that a code was typed and that fewer than five minutes
 * have passed since startTime, then sends phone and code to the server; on success it opens
 * SettingPwdActivity and finishes. onCreate must run first, because it assigns the views that the
 * watchers, timer listener and callbacks all use.
 */
package com.branozo.mobileshop.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovex.support.http.NetUtils;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.home.SettingPwdActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.SoftTimerUtils;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Validator;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetVerificationActivity extends BaseActivity {

    /**
     * Stays 0 until startTimer runs, so a next tap before any code request counts as expired: now
     * minus 0 is far above 300000 ms.
     */
    private long startTime;//获取验证码时保存获取验证码的时间,用来判断验证码是否已过期

    private EditText etPhone;
    private EditText etCodeAndPwd;
    private TextView tvGetCode;
    private TextView tvLogin;
    private TextView tvNotice;
    private View ivClear;

    private SoftTimerUtils timerUtils;
    TextView tv_title;

    private boolean isOver = false;

    /**
     * Receives the remaining seconds from SoftTimerUtils. At 0 or below it restores the button as
     * a clickable re-get control. Otherwise it shows the seconds left and keeps the button
     * disabled; for example, 42 shows "42s后重新获取".
     */
    private SoftTimerUtils.TimerListner timerListner = new SoftTimerUtils.TimerListner() {
        @Override
        public void duaration(int time) {
            if (time <= 0) {
                tvGetCode.setClickable(true);
                tvGetCode.setText(getString(R.string.regetcode));
                tvGetCode.setTextColor(Color.parseColor("#6EA6CE"));
                tvGetCode.setBackgroundResource(R.drawable.count_background_green);
            } else {
                tvGetCode.setText(time + "s后重新获取");
                tvGetCode.setClickable(false);
            }
        }

        @Override
        public void onFail(String msg) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_verification);
        // Attaches clearCode and getTvGetCode through the ViewBinder; the fields below carry no
        // binding annotations, so they are looked up by hand.
        ButterKnife.bind(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("安全验证");
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvLogin = (TextView) findViewById(R.id.tv_login_next);
        tvNotice = (TextView) findViewById(R.id.tv_login_note);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCodeAndPwd = (EditText) findViewById(R.id.et_get_pwd_code);
        ivClear = findViewById(R.id.iv_ver_clear_code);
        // Must exist before any get-code tap, because startTimer calls timerStart on it.
        timerUtils = new SoftTimerUtils(timerListner);
        // The watchers are added only after every view field is assigned, since each watcher reads
        // the other field and the two buttons.
        etPhone.addTextChangedListener(phoneWatcher);
        etCodeAndPwd.addTextChangedListener(codeWatcher);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getCode = etCodeAndPwd.getText().toString();
                if (TextUtils.isEmpty(getCode)) {
                    ToastUtil.show(GetVerificationActivity.this, "请输入验证码");
                } else if ((new Date()).getTime() - startTime >= 5 * 60 * 1000) {
                    Toast.makeText(GetVerificationActivity.this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
                } else {
                    // 验证码由服务器校验
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("Mobile", etPhone.getText().toString());
                    map.put("VerifyCode", getCode);
                    MOkHttpUtils.getInstance().diffKeySessWithoutId(GetVerificationActivity.this, 2,
                            UrlString.loginByCode, map, new OkCallBack() {
                                @Override
                                public void newRequestCall(String response) {
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // The response must be JSON with a boolean Success; on
                                        // false, ErrorDesc is shown. A non-JSON body or a missing
                                        // key throws, and the catch below only logs it, so the
                                        // user sees no message.
                                        if (obj.getBoolean("Success")) {
                                            startActivity(new Intent(GetVerificationActivity.this, SettingPwdActivity.class));
                                            // finish takes this screen off the back stack, so
                                            // going back from SettingPwdActivity does not return
                                            // here.
                                            finish();
                                        } else {
                                            ToastUtil.show(GetVerificationActivity.this, obj.getString("ErrorDesc"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getPhoneCode() {
        // With no network nothing else runs: no countdown and no request.
        if (!NetUtils.hasNetwork(this)) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            startTimer();
            String phpneNumber = etPhone.getText().toString();
            if (TextUtils.isEmpty(phpneNumber)) {
                ToastUtil.show(this, getString(R.string.inputphone));
            } else if (!Validator.isMobile(phpneNumber)) {
                ToastUtil.show(this, getString(R.string.inputrightphone));
            } else {
                Map<String, String> map = new LinkedHashMap<>();
                map.put("Mobile", phpneNumber);
                // Only a non-empty number that passes Validator.isMobile reaches this request, and
                // its outcome is reported only by toast.
                MOkHttpUtils.getInstance().diffKeySessHaveId(this, 2,
                        UrlString.getCode, map, new OkCallBack() {
                            @Override
                            public void newRequestCall(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj != null) {
                                        if (obj.getBoolean("Success")) {
                                            Toast.makeText(GetVerificationActivity.this, "验证码下发成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(GetVerificationActivity.this, obj.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(GetVerificationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


            }
        }
    }

    /**
     * First step of get-code. It sends the trimmed phone number as LoginName. A Data.result of 0
     * means the number is not registered; any other value is taken as the user id, which triggers
     * getPhoneCode and is saved under SPF.USERID.
     */
    private void getUserIdByPhone() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("LoginName", etPhone.getText().toString().trim());
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 2,
                UrlString.getUseridByPhone, map, new OkCallBack() {
                    @Override
                    public void newRequestCall(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object != null) {
                                if (object.getBoolean("Success")) {
                                    JSONObject data = object.getJSONObject("Data");
                                    int result = data.getInt("result");
                                    if (result == 0) {
                                        Toast.makeText(GetVerificationActivity.this, "该手机号未注册，请重新输入", Toast.LENGTH_SHORT).show();
                                    } else {
                                        getPhoneCode();
                                        // Runs right after getPhoneCode returns, and that call
                                        // only starts its own request, so the id is saved whether
                                        // or not the code is later sent.
                                        SPF.getSpf(DeviceConfig.context).setValue(SPF.USERID, result);

                                    }
                                } else {
                                    Toast.makeText(GetVerificationActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(GetVerificationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        tvGetCode.setTextColor(Color.GRAY);
        tvGetCode.setClickable(false);
        tvGetCode.setBackgroundResource(R.drawable.get_code_backgroud);
        // Reset on every request, so the five-minute expiry in the next handler counts from the
        // latest code.
        startTime = (new Date()).getTime();
        // 60 seconds; timerListner gets the remaining time and re-enables the button once it
        // reaches 0.
        timerUtils.timerStart(60);


    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        // A valid mobile number enables get-code. A non-empty invalid number only shows the clear
        // icon. An empty field disables get-code and hides the icon. The block after these
        // branches then sets next from both fields and overrides what the empty-phone branch chose
        // for it.
        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            String codeAnd = etCodeAndPwd.getText().toString().trim();
            if ((!phone.equals(""))
                    && (Validator.isMobile(phone))) {
                tvGetCode.setTextColor(Color.parseColor("#6EA6CE"));
                tvGetCode.setClickable(true);
                tvGetCode.setBackgroundResource(R.drawable.count_background_green);
            } else if (!phone.equals("")) {
                ivClear.setVisibility(View.VISIBLE);

            } else {
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(Color.parseColor("#9e9e9e"));
                tvGetCode.setBackgroundResource(R.drawable.get_code_backgroud);
                if (codeAnd.equals("")) {
                    tvLogin.setClickable(false);
                    tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);

                } else {
                    tvLogin.setClickable(true);
                    tvLogin.setBackgroundResource(R.drawable.confim_backgroud);

                }
                if (phone.equals("")) {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
            // This check tests only for emptiness, not Validator, so any non-empty phone text plus
            // a non-empty code enables next.
            if (phone.equals("") || codeAnd.equals("")) {
                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
            } else {
                tvLogin.setClickable(true);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
            }

        }
    };
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled when both fields have text and disabled when the code is emptied. If
            // the code has text but the phone is empty, neither branch runs and next keeps its
            // previous state.
            String codeAndPwd = s.toString();
            String phone = etPhone.getText().toString().trim();
            if (!codeAndPwd.equals("") && !phone.equals("")) {
                tvLogin.setClickable(true);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud);
            } else if (codeAndPwd.equals("")) {

                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.drawable.confim_backgroud_gary);
            }
        }
    };

    /**
     * Emptying the field fires phoneWatcher, which takes its empty branch: get-code is disabled,
     * the clear icon is hidden, and next is disabled.
     */
    @OnClick(R.id.iv_ver_clear_code)
    public void clearCode() {
        etPhone.setText("");
    }

    /**
     * Routes through getUserIdByPhone, so a code is requested only after the server returns a
     * nonzero user id for the number.
     */
    @OnClick(R.id.tv_get_code)
    public void getTvGetCode(){
        getUserIdByPhone();
    }
}
