/*
 * Asks for phone-state and external-storage write permissions and runs a stored Runnable once the
 * result allows going on. requestPermissions keeps the callback in the shared instance. It runs
 * the callback at once when both are granted, or requests only the missing ones, and the Activity
 * must pass the outcome to onRequestPermissionsResult. Permissions are tracked as bit flags, phone
 * state 1 and storage 2. A storage refusal shows a dialog that either closes the Activity or asks
 * again, while a phone-state refusal alone still runs the callback.
 */
package com.meldelin.bible.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldelin.bible.R;
import com.meldelin.lib.util.Logger;

/**
 * 权限申请工具类
 */
public class PermissionHelper {

    private static PermissionHelper instance;
    /**
     * The callback is kept across the asynchronous request and run later by invokeCallback;
     * clearCallback drops it.
     */
    private Runnable callback;

    private PermissionHelper() {}

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void clearCallback() {
        callback = null;
    }

    public void requestPermissions(Activity activity, Runnable cb) {
        // 记录回调
        callback = cb;
        int phoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int writeStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is the mask of what is asked for: 2 for storage only, 1 for phone state
        // only and 3 for both. onRequestPermissionsResult does not read it back.
        if (phoneState == PackageManager.PERMISSION_GRANTED
                && writeStorage == PackageManager.PERMISSION_GRANTED) {
            Logger.log("以上权限均有");
            // 已经拿到权限 执行进入页面方法
            invokeCallback();
        } else if (phoneState == PackageManager.PERMISSION_GRANTED) {
            Logger.log("没有存储卡权限");
            // 没有存储权限 申请
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionMask(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (writeStorage == PackageManager.PERMISSION_GRANTED) {
            Logger.log("没有读取设备信息权限");
            // 没有读取设备信息权限 申请
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, permissionMask(Manifest.permission.READ_PHONE_STATE));
        } else {
            Logger.log("以上权限均没有");
            // 以上权限都没有 全部申请
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionMask(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    /**
     * 权限申请回调
     *
     * 通过结果进行选择执行方法还是弹框提示重新申请
     *
     * @param activity 当前页面
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 加载拒绝的权限
        int reject = 0;
        // Denied permissions are ORed into reject. Both denied gives 3 and phone state alone gives
        // 1. An empty result array leaves 0, which runs the callback.
        for (int i=0; i<permissions.length; i++) {
            Logger.log("权限申请结果："+grantResults[i]);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            reject |= permissionMask(permissions[i]);
        }
        if (reject == 0) {
            // 已经拿到权限 执行进入页面方法
            invokeCallback();
        } else {
            // Only a storage refusal blocks; a mask of 1 falls through to the callback.
            if ((reject & permissionMask(Manifest.permission.WRITE_EXTERNAL_STORAGE)) != 0) {
                showRationale(activity, permissionMask(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else {
                invokeCallback();
            }
        }
    }

    /**
     * 权限申请完毕回调
     */
    private void invokeCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * 弹框提示
     *
     * @param activity 当前页面
     * @param reject 拒绝的权限
     */
    private void showRationale(final Activity activity, final int reject) {
        /** 弹出窗口  */
        // 1.创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 2.设置dialog的标题、Message
        builder.setTitle(R.string.reminder).setMessage(getRationaleHint(reject)).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                activity.finish();
            }
        }).setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When the system will show the prompt again, the request is repeated with the
                // stored callback. Otherwise the app settings page is opened, and the dialog is
                // not dismissed in this branch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, getMissingPermission(reject))) {
                    dialogInterface.dismiss();
                    // 回调方法
                    requestPermissions(activity, callback);
                } else {
                    // 勾的不再提示
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            }
        });
        builder.show();
    }

    /**
     * The first permission's bit is ORed with the bit of each extra one. Unknown permissions add
     * 0, so permissionMask(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE) gives 3.
     */
    private static int permissionMask(String permission, String... requested) {
        int mask = permissionBit(permission);
        if (requested != null && requested.length > 0) {
            for (String item : requested) {
                mask |= permissionBit(item);
            }
        }
        return mask;
    }

    private static int permissionBit(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return 1;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Storage wins when both bits are set, and storage is also returned when neither bit is set.
     */
    private static String getMissingPermission(int reject) {
        if ((reject & permissionMask(Manifest.permission.WRITE_EXTERNAL_STORAGE)) != 0) {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if ((reject & permissionMask(Manifest.permission.READ_PHONE_STATE)) != 0) {
            return Manifest.permission.READ_PHONE_STATE;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Only the storage bit has a hint string; any other mask gives 0.
     */
    private static int getRationaleHint(int reject) {
        if ((reject & permissionMask(Manifest.permission.WRITE_EXTERNAL_STORAGE)) != 0) {
            return R.string.permission_hint_write_storage;
        }
        return 0;
    }

}
