/*
 * Puts a known signing certificate into Robolectric's package entry and checks that
 * getSignatureMd5 gives the uppercase hex MD5 of its bytes.
 */
package com.meldelin.lib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void signatureMd5IsUppercaseDigestOfInstalledCertificate() {
        Context context = RuntimeEnvironment.getApplication();
        // The internal mutable PackageInfo is the one the package manager returns, so changing its
        // signatures changes what DeviceInfo reads.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Signature(String) parses hex text, so this is the four bytes CA FE BA BE.
        info.signatures = new Signature[]{new Signature("CAFEBABE")};

        // md5 of the bytes CA FE BA BE
        assertEquals("2D1BBDE2ACAC0AFD07646D98154F402E", DeviceInfo.getSignatureMd5(context));
    }
}
