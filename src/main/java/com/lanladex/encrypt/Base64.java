package com.lanladex.encrypt;

/**
 * Base64 text for Aes: decode skips line breaks and other characters outside the alphabet.
 */
public class Base64
{
    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text)
    {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
