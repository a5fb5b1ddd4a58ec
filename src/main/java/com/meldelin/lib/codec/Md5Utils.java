/*
 * Computes MD5 digests of a string or of a whole stream and renders the 16 bytes as 32 uppercase
 * hex characters.
 */
package com.meldelin.lib.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as uppercase hex.
 */
public class Md5Utils {

    public static String md5(String text) {
        MessageDigest digest = newDigest();
        // Using UTF-8 keeps the digest the same whatever the platform's default charset is.
        return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reads the stream to its end and closes it; null if reading fails.
     */
    public static String getMd5(InputStream in) {
        MessageDigest digest = newDigest();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The stream is closed after success and failure alike; an error while closing is
                // ignored.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this line is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff stops sign extension and %02X pads to two digits, so byte -1 gives "FF" and
            // byte 10 gives "0A".
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
