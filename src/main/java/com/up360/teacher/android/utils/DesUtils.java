/*
 * Wraps a pair of DES ciphers built once from one key, plus a dp-to-px helper. encrypt turns UTF-8
 * text into lowercase hex. decrypt parses the hex pairs back to bytes and decodes them as UTF-8,
 * so with the same key the two reverse each other.
 */
package com.up360.teacher.android.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * dp 换算，以及 DES 加解密（密文为十六进制串）：活动页链接参数的加密、
 * 服务器下发的云存储临时密钥的解密。
 */
public class DesUtils {

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * @param key 密钥，取前8个字节
     */
    public DesUtils(String key) throws Exception {
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws if fewer are available.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    /**
     * 加密字符串，返回十六进制串
     */
    public String encrypt(String str) throws Exception {
        byte[] bytes = encryptCipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking to 0..255 makes a negative byte print as two hex digits; e.g. -1 becomes
            // "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 解密十六进制密文
     */
    public String decrypt(String hex) throws Exception {
        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; e.g. 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
