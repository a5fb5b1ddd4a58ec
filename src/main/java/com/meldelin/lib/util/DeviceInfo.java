package com.meldelin.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelin.lib.codec.Md5Utils;

import java.io.ByteArrayInputStream;

/**
 * Facts about the installed package and the device. Values that cannot be read are null.
 */
public class DeviceInfo {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * MD5 of the package's (first) signing certificate, uppercase hex.
     */
    public static String getSignatureMd5(Context context) {
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        // With GET_SIGNATURES the array may still be missing or empty; then null, like other
        // unreadable values.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        Signature signature = info.signatures[0];
        // Digest of the encoded certificate bytes; getMd5 closes the in-memory stream itself.
        return Md5Utils.getMd5(new ByteArrayInputStream(signature.toByteArray()));
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getCuid(Context context) {
        // May be null. On Android 8.0 and later the value is scoped to the app's signing key and
        // the user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The phone's IMEI; null without READ_PHONE_STATE or where the system no longer gives it out.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the permission, which is caught below.
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            // Looks up this app's own package; NameNotFoundException still maps to null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
