/*
 * Lets the user type a new password twice and sends it to the server. Two text watchers keep the
 * confirm button clickable only while both fields hold text, and show each field's clear icon only
 * while that field is non-empty. When the button is tapped, setNewPwd checks the input locally
 * before it makes any request. A successful reply closes the screen. Any other reply leaves it
 * open so the user can try again.
 */
package com.branozo.mobileshop.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInputPwd;
    /**
     * The confirmation entry. ivClearNewPwd empties this field, not etInputPwd, and its text is
     * the value that gets sent.
     */
    private EditText etReInputPwd;
    private View ivClearNewPwd;
    private View ivClearPwd;
    /**
     * Both watchers set this button's clickable state and its grey or normal background together,
     * so the look always matches whether a tap will do anything.
     */
    private TextView tvMakeSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.setnewpwd));
        etInputPwd = (EditText) findViewById(R.id.et_input_set_pwd);
        etReInputPwd = (EditText) findViewById(R.id.et_reinput_set_pwd);
        ivClearNewPwd = findViewById(R.id.iv_clear_new_pwd);
        ivClearPwd = findViewById(R.id.iv_ver_clear_pwd);
        etInputPwd.addTextChangedListener(pwdWatcher);
        etReInputPwd.addTextChangedListener(newPwdWatcher);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvMakeSure = (TextView) findViewById(R.id.tv_make_sure_set);
        tvMakeSure.setOnClickListener(this);
        ivClearNewPwd.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
        ivClearNewPwd.setOnClickListener(this);
        // This must come after setOnClickListener, because setting a click listener makes the view
        // clickable again. Both fields start empty, and the watchers only run on later edits.
        tvMakeSure.setClickable(false);
        // hasFocus is not checked, so the first password is tested both when the confirmation
        // field gains focus and when it loses focus. For example, "abc12" has only five characters
        // and shows wrong_pwd each time.
        etReInputPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = etInputPwd.getText().toString();
                if (pwd.equals("") || pwd.length() < 6 || Validator.checkSpecialString(pwd)) {
                    Toast.makeText(SettingPwdActivity.this, getString(R.string.wrong_pwd), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Watches the first field. Its enable test uses the other field trimmed but this one
     * untrimmed.
     */
    TextWatcher pwdWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            String pwd = s.toString();
            // Because only the other field is trimmed, typing "  " here while the confirmation
            // holds "abc" enables the button. The button stays enabled until the confirmation
            // field is edited, and then newPwdWatcher applies its own trimming.
            if (etReInputPwd.getText().toString().trim().equals("") || pwd.equals("")) {
                tvMakeSure.setClickable(false);
                tvMakeSure.setBackgroundResource(R.drawable.confim_backgroud_gary);
            } else {
                tvMakeSure.setClickable(true);
                tvMakeSure.setBackgroundResource(R.drawable.confim_backgroud);
            }
            if (pwd.equals("")) {
                ivClearPwd.setVisibility(View.GONE);
            } else {
                ivClearPwd.setVisibility(View.VISIBLE);
            }

        }

    };

    /**
     * Watches the confirmation field and mirrors pwdWatcher. The button state always reflects
     * whichever field changed last.
     */
    TextWatcher newPwdWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            String newPwd = s.toString();
            // Here the first field is trimmed, so a first password of only spaces counts as empty
            // once this field changes.
            String pwd = etInputPwd.getText().toString().trim();
            if (newPwd.equals("") || pwd.equals("")) {
                tvMakeSure.setClickable(false);
                tvMakeSure.setBackgroundResource(R.drawable.confim_backgroud_gary);
            } else {
                tvMakeSure.setClickable(true);
                tvMakeSure.setBackgroundResource(R.drawable.confim_backgroud);
            }
            if (newPwd.equals("")) {
                ivClearNewPwd.setVisibility(View.GONE);
            } else {
                ivClearNewPwd.setVisibility(View.VISIBLE);
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Each clear icon empties its own field. That fires the field's watcher, which greys out
        // the button and hides the icon again.
        switch (v.getId()) {
            case R.id.iv_ver_clear_pwd:
                etInputPwd.setText("");
                break;
            case R.id.iv_clear_new_pwd:
                etReInputPwd.setText("");
                break;
            case R.id.tv_make_sure_set:
                setNewPwd();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows only the first failure. No trimming happens
     * here, so spaces count as characters and must match.
     */
    private void setNewPwd() {
        String pwd = etInputPwd.getText().toString();
        String rePwd = etReInputPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, getString(R.string.inputpwd1));
        } else if (TextUtils.isEmpty(rePwd)) {
            ToastUtil.show(this, getString(R.string.reinputpwd));
        } else if (!pwd.equals(rePwd)) {
            ToastUtil.show(this, getString(R.string.notsame));
        } else if (Validator.checkSpecialString(pwd) || pwd.length() < 6) {
            Toast.makeText(this, getString(R.string.wrong_pwd), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            // rePwd equals pwd at this point, so either field could be sent.
            params.put("PassWord", rePwd);
            // The reply is parsed as JSON with a boolean "Success"; on false, "ErrorDesc" is
            // shown. A parse failure or a missing key shows that the request failed, and the
            // screen stays open.
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 2, UrlString.settingPwd, params, new OkCallBack() {
                @Override
                public void newRequestCall(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("Success")) {
                            ToastUtil.show(SettingPwdActivity.this, getString(R.string.setpwdsuccess));
                            // Finishing only on success keeps the typed passwords in place after a
                            // server error.
                            finish();
                        } else {
                            Toast.makeText(SettingPwdActivity.this, jsonObject.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingPwdActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
