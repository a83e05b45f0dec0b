/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 without padding or line breaks so that encrypt and decrypt round-trip. All three methods
 * use the key's bytes, in the platform default charset, as the IV. DES CBC needs an 8-byte IV, so
 * a key that does not give exactly 8 bytes fails. Every failure is swallowed and yields an empty
 * string.
 */
package com.ixtalix.photo.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    /**
     * Null or empty input returns an empty string without encrypting, and so does any exception.
     */
    public static String encrypt(String encryptString, String key) {
        String encryptedData = "";

        if (encryptString != null && !encryptString.equals(""))
        {
            try
            {
                // the key bytes also serve as the IV
                IvParameterSpec iv = new IvParameterSpec(key.getBytes());
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                byte[] encrypted = cipher.doFinal(encryptString.getBytes());
                // NO_PADDING drops the trailing '=' characters, so decrypt must decode with the
                // same flags.
                encryptedData = Base64.encodeToString(encrypted, Base64.NO_PADDING|Base64.NO_WRAP);
            } catch (Exception e) {
                return encryptedData;
            }
        }
        return encryptedData;
    }

    /**
     * Reverses encrypt. Empty input, bad Base64, a wrong key or broken padding all return an empty
     * string. The decrypted bytes become text in the platform default charset, matching encrypt.
     */
    public static String decrypt(String encryptData, String key) {
        String decryptString = "";

        if (encryptData != null && !encryptData.equals(""))
        {
            try
            {
                byte[] encrypted = Base64.decode(encryptData, Base64.NO_PADDING|Base64.NO_WRAP);
                IvParameterSpec iv = new IvParameterSpec(key.getBytes());
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] original = cipher.doFinal(encrypted);
                decryptString = new String(original);
            } catch (Exception e) {
                return decryptString;
            }
        }
        return decryptString;
    }

    public static String encryptWithDesKey(String encryptString, String encryptKey) {
        String encryptedData = "";
        try {

            // Builds the key through DESKeySpec and a key factory, which read only the first 8 key
            // bytes. The IV still needs exactly 8. Unlike encrypt, empty input is encrypted into
            // one full padding block rather than skipped.
            DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(encryptKey.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedBytes = cipher.doFinal(encryptString.getBytes());

            encryptedData = Base64.encodeToString(encryptedBytes, Base64.NO_PADDING|Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return encryptedData;
    }

}
