/*
 * On the first resume, checks the location, storage and phone-state permissions. If all are held,
 * it posts a granted LocationPermissionEvent; otherwise it asks for the missing ones. The answer
 * is judged by fine location alone: if that is held, the same event is posted, and if it is
 * denied, a dialog offers the way to the app's page in the system settings.
 */
package com.branozo.mobileshop.activity.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.eventbus.LocationPermissionEvent;
import com.branozo.mobileshop.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 权限检查：定位（以及设备信息、存储）权限。定位权限已授予时发出 LocationPermissionEvent(0)，
 * 在 onResume 中发出，此时子类已在 onCreate 中注册了 EventBus；被拒绝时提示去设置中开启。
 */
public class CheckPermissionsActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult, so answers to any other request code are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check, so the check runs once per instance, and later
        // resumes, such as the return from the request dialog or from the settings page, do
        // nothing here.
        if (isNeedCheck) {
            isNeedCheck = false;
            List<String> denied = new ArrayList<>();
            for (String permission : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                EventBus.getDefault().post(new LocationPermissionEvent(0));
            } else {
                // Only the permissions not yet granted are requested; for example, if
                // WRITE_EXTERNAL_STORAGE is the only one missing, the array has that single entry.
                ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSON_REQUESTCODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSON_REQUESTCODE) {
            return;
        }
        // The grant is read again instead of from grantResults, and only fine location counts, so
        // a denied storage or phone-state permission still leads to the event being posted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new LocationPermissionEvent(0));
        } else {
            showMissingPermissionDialog();
        }
    }

    //缺少权限时的提示对话框
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only shows a toast; the dialog closes and no event is
                // posted.
                ToastUtil.show(CheckPermissionsActivity.this, "请开启权限");
            }
        });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        // The dialog cannot be cancelled, so the back key or a tap outside can't dismiss it
        // without a choice.
        builder.setCancelable(false);

        builder.show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI names this app, so the settings page opens on this app's details.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
