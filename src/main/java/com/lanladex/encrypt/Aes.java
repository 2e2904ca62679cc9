/*
 * Encrypts and decrypts with AES in CBC mode and PKCS5 padding, using a key and IV from the
 * caller. The text methods wrap the byte methods, converting text as UTF-8 and passing ciphertext
 * through the package's Base64 helper.
 */
package com.lanladex.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes
{    
    public static final byte[] decBytes(byte[] data, byte[] key, byte[] iv) throws Exception
    {
        // The key must be 16, 24 or 32 bytes, or init throws.
        final SecretKeySpec skey = new SecretKeySpec(key, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be 16 bytes. Decryption needs the same key and IV used to encrypt, or
        // doFinal throws a padding error.
        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
    
    public static final String decText(String text, byte[] key, byte[] iv) throws Exception
    {
        return new String(decBytes(Base64.decode(text), key, iv), "utf-8");
    }
    
    public static final byte[] encBytes(byte[] data, byte[] key, byte[] iv) throws Exception
    {
        final SecretKeySpec skey = new SecretKeySpec(key, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(iv));
        // Padding adds 1 to 16 bytes, so a 5-byte input gives 16 bytes and a 16-byte input gives
        // 32.
        return cipher.doFinal(data);
    }
    
    public static final String encText(String text, byte[] key, byte[] iv) throws Exception
    {
        return Base64.encode(encBytes(text.getBytes("utf-8"), key, iv));
    }
}
