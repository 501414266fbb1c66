/*
 * Encrypts and decrypts text with AES. Callers make a key with generateKey and must pass the same
 * 16 bytes to both encrypt and decrypt; text is UTF-8 in both directions.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a random 128-bit key; cipher text travels as Base64 text.
 */
public class CryptoUtil {

    public static byte[] generateKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return generator.generateKey().getEncoded();
    }

    public static String encrypt(byte[] key, String text) throws Exception {
        // PKCS5 padding fills the input to a multiple of 16 bytes, so 5 bytes become one block and
        // exactly 16 bytes become two.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // NO_WRAP keeps the Base64 on one line, and decrypt decodes with the same flag.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(byte[] key, String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // A wrong key or damaged input makes doFinal throw.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
    }
}
