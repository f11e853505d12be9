/*
 * Encrypts strings with Triple DES in CBC mode with PKCS5 padding, and decrypts them back, using
 * one fixed key and IV that both methods share. encode turns UTF-8 text into Base64 ciphertext.
 * decode undoes each step in reverse order, so text from encode round-trips only while the key and
 * IV stay the same.
 */
package com.elteren.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AndroidDes3Util {
    //key, iv 可自定义
    private static final String secretKey = "REPLACE_WITH_24_BYTE_KEY";
    private static final String iv = "8BYTE_IV";
    private static final String encoding = "utf-8";
    public static String encode(String plainText) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key bytes and throws InvalidKeyException if
        // there are fewer than 24.
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // DESede in CBC mode needs an IV of exactly 8 bytes, the cipher block size; any other
        // length makes cipher.init fail.
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, ips);
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        // Base64.DEFAULT inserts line breaks into long output, and decode's Base64.DEFAULT accepts
        // them again.
        return Base64.encodeToString(encryptData,Base64.DEFAULT);
    }
    public static String decode(String encryptText) throws Exception {

        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, ips);
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText,Base64.DEFAULT));
        return new String(decryptData,encoding);
    }

}
