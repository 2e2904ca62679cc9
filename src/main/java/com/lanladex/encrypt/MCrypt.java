package com.lanladex.encrypt;

/**
 * Decrypts the channel feed: base64 AES/CBC text under this key and iv.
 */
public class MCrypt
{
    public static final byte[] KEY = "NetPlayCanaisTV1".getBytes();
    public static final byte[] IV = "fedcba9876543210".getBytes();

    /**
     * Returns null when the text is not base64 or does not decrypt under the key.
     */
    public String decrypt(String text)
    {
        try
        {
            return Aes.decText(text, KEY, IV);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
