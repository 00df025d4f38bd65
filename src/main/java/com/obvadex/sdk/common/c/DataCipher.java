package com.obvadex.sdk.common.c;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher for the local account files: AES/CBC/PKCS5Padding with a fixed key and IV,
 * text as UTF-8, cipher text as Base64 (NO_WRAP). decrypt(encrypt(x)) equals x.
 */
public class DataCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 16-byte AES-128 key. */
    private static final byte[] KEY = "eG4meUs3rF1leKey".getBytes(UTF_8);
    /** 16-byte CBC initialization vector. */
    private static final byte[] IV = "eG4meUs3rF1le_Iv".getBytes(UTF_8);

    /**
     * Encrypts plain text; null or a cipher failure gives "".
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decrypts text made by encrypt; null or input that is not valid cipher text gives "".
     */
    public static String decrypt(String encrypted) {
        // Empty input returns "" without touching the cipher.
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            // trim drops surrounding whitespace and line breaks first. A Base64 or padding error
            // is caught below and gives "".
            byte[] in = Base64.decode(encrypted.trim(), Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new Cipher is built on every call because a Cipher holds state between init and doFinal,
     * so one instance cannot be shared across threads. Every call uses the same key and IV.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
