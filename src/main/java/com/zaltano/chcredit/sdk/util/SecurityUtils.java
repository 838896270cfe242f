/*
 * Encrypts a string with an RSA public key through RSAUtils and returns the ciphertext encoded
 * with Android's Base64 DEFAULT flags. Any exception, including one caused by a null input, is
 * printed and makes the method return null.
 */
package com.zaltano.chcredit.sdk.util;

import android.util.Base64;

import java.security.PublicKey;

public class SecurityUtils {

    public static String encodePlainText(String plainText) {
        String encodedData = null;

        try {
            PublicKey publicKey = RSAUtils.loadPublicKey("" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "");
            byte[] encryptedData = RSAUtils.encryptData(plainText.getBytes(), publicKey);
            encodedData = new String(Base64.encode(encryptedData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodedData;
    }

}
