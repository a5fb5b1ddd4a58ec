/*
 * Compares the installed app's signing-certificate MD5, taken from DeviceInfo, against a fixed
 * list and returns quietly on a match. Otherwise it shows a warning dialog, and dismissing that
 * dialog in any way reports to Analytics and kills the app's own process.
 */
package com.meldelin.bible.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DeviceInfo;
import com.meldelin.lib.util.Logger;

public class PiracyChecker {

    /**
     * Matched with equals, so an entry must equal DeviceInfo's string exactly, including letter
     * case.
     */
    private static final String[] signatures = new String[]{
            "4B31F1AF4360D7D5E5694A98BD5EE192",
    };


    public static void checkPirated(final Context context) {

        String signature = DeviceInfo.getSignatureMd5(context);
        Logger.log(signature);

        // Returns on the first match; an empty list would mean no signature ever matches.
        for (int i = 0; i < signatures.length; i++) {
            if (signatures[i].equals(signature)) {
                return;
            }
        }

        /**
         * 弹出盗版提醒，关闭后退出程序
         */
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("温馨提示");
        dialogBuilder.setMessage("您当前安装的为盗版应用");
        dialogBuilder.setPositiveButton("确定",null);
        dialogBuilder.setNegativeButton("取消",null);
        final Dialog dialog = dialogBuilder.create();
        // Both buttons have null listeners, so pressing either one just dismisses the dialog and
        // ends up here, as does any other dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Analytics.onKillProcess(context);
                // Analytics is called first because nothing runs on this process after
                // killProcess.
                Process.killProcess(Process.myPid());
            }
        });
        dialog.show();
    }

}
