/*
 * Decrypts a string made of two Base64 parts joined by a delimiter, with the ciphertext first and
 * the IV second. The key, delimiter, charset, key algorithm, cipher transformation and the value
 * returned on any failure all come from StringDecoder.decode by index.
 */
package app.media.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static app.text.StringDecoder.decode;

public class StringCrypt {

    public static String decrypt(String str) {
        String key = decode(327);
        try {
            String[] split = str.split(decode(336));
            // Input with fewer than two parts throws here, and the catch block returns the
            // fallback string.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(split[1], 0));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(decode(337)), decode(338));
            Cipher instance = Cipher.getInstance(decode(339));
            // 2 is Cipher.DECRYPT_MODE; the Base64 flag 0 is DEFAULT.
            instance.init(2, secretKeySpec, ivParameterSpec);
            return new String(instance.doFinal(Base64.decode(split[0], 0)));
        } catch (Exception e) {
            return decode(340);
        }
    }

}
