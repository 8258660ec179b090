/*
 * Loads the saved profile into the screen once in onCreate and lets the user change only the
 * nickname. Save sends the trimmed name to the server. On success, the stored profile gets the new
 * name and the screen closes; otherwise, the server's error text is shown.
 */
package com.branozo.mobileshop.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.UserInfo;
import com.branozo.mobileshop.model.UserInfoEntity;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人信息：显示保存的资料（头像、昵称、性别、年龄段、手机号），修改昵称后提交到服务器并保存。
 */
public class UserInformationActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // The profile is read from local storage, not from the server; the phone number comes from
        // SPF instead and is empty when none is stored.
        UserInfo info = UserInfoEntity.init(this).getUserInfo();
        et_nickname.setText(info.getNickName());
        ((TextView) findViewById(R.id.tv_sex)).setText("性别：" + ("1".equals(info.getSex()) ? "男" : "2".equals(info.getSex()) ? "女" : "未设置"));
        ((TextView) findViewById(R.id.tv_age)).setText("年龄段：" + info.getBirthday());
        ((TextView) findViewById(R.id.tv_phone)).setText("手机号：" + SPF.getSpf(this).getValue(SPF.MOBILE, ""));
        // The avatar is loaded only when an address for it is stored; otherwise the layout's own
        // image stays.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            Glide.with(this).load(info.getAvatar()).into((ImageView) findViewById(R.id.iv_avatar));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveNickName(et_nickname.getText().toString().trim());
                break;
        }
    }

    private void saveNickName(final String name) {
        // The name was trimmed before this check, so a name made only of spaces counts as empty
        // and no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入昵称");
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("UserName", name);
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 2, UrlString.updataInfo, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getBoolean and getString throw when a key is missing or the response is not
                    // JSON. That lands in the catch below, which only prints the trace, so the
                    // user gets no message and the screen stays open.
                    if (obj.getBoolean("Success")) {
                        // The local copy changes only after the server accepts the name, so the
                        // stored name follows the server's.
                        UserInfoEntity.init(UserInformationActivity.this).getInfo().setName(name).build();
                        ToastUtil.show(UserInformationActivity.this, "保存成功");
                        finish();
                    } else {
                        ToastUtil.show(UserInformationActivity.this, obj.getString("ErrorDesc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
