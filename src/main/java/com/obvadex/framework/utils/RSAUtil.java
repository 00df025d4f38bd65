/*
 * Encrypts short strings with a public key that is parsed once from the app's manifest meta-data
 * and then cached in a static field. getRSAEncrypt folds every failure into an empty string, so
 * callers cannot tell empty input from a missing key or a cipher error.
 */
package com.obvadex.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.obvadex.framework.FwManager;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, read from the manifest meta-data
 * "egame_rsa_public_key" (base64 X.509).
 */
public class RSAUtil {

    private static final String KEY_META = "egame_rsa_public_key";
    /**
     * PKCS#1 v1.5 padding caps input at the key length in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key; longer text makes doFinal throw, and the result is then empty.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Set only after a successful parse, so a missing context or meta-data value is retried on the
     * next call.
     */
    private static PublicKey publicKey;

    private RSAUtil() {
    }

    /**
     * Encrypts the UTF-8 bytes of plain and returns Base64 (NO_WRAP). Empty input, or a missing
     * or broken key, gives "".
     */
    public static String getRSAEncrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            PublicKey key = getPublicKey();
            if (key == null) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Synchronized so that concurrent first calls store one key.
     */
    private static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            Context context = FwManager.getContext();
            if (context == null) {
                return null;
            }
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String encoded = meta == null ? null : meta.getString(KEY_META);
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            // Bad Base64 or bad key bytes throw here and reach getRSAEncrypt's catch.
            byte[] der = Base64.decode(encoded.trim(), Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }
}
