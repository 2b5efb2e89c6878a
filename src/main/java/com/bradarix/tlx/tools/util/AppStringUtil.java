/*
 * Builds a per-install UUID string by mixing the device id, random text and the clock, and derives
 * a salted PBKDF2 hash of a password, returned as Base64.
 */
package com.bradarix.tlx.tools.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bradarix.tlx.library.util.string.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 项目级别的String工具类
 */
public class AppStringUtil {
    public static String generateDeviceUuid(Context context) {
        String imei;

        int rqs = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        // Without the phone-state permission, a random 32-character string takes the place of the
        // device id.
        if (rqs == PackageManager.PERMISSION_DENIED) {
            imei = StringUtil.randomAlphanumeric(32);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }

        if (imei == null) {
            imei = StringUtil.randomAlphanumeric(32);
        }

        // The most significant half is the id's hashCode shifted into the upper 32 bits plus the
        // hashCode of a fresh random string. The least significant half is the current time in
        // milliseconds, so two calls give different results even on the same device.
        return new UUID(((long) imei.hashCode() << 32) + StringUtil.randomAlphanumeric(32).hashCode(), Calendar.getInstance().getTimeInMillis()).toString();
    }

    public static String hashPassword(String origPassw) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[32];
        random.nextBytes(salt);

        // PBKDF2 over the password with the 32-byte random salt above, 1000 iterations and a
        // 256-bit (32-byte) output.
        PBEKeySpec spec = new PBEKeySpec(origPassw.toCharArray(), salt, 1000, 256);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] hash = factory.generateSecret(spec).getEncoded();

        // Base64.DEFAULT pads and ends with a line break, so the 32 hash bytes become 44
        // characters plus a newline.
        return Base64.encodeToString(hash, Base64.DEFAULT);
    }

}
