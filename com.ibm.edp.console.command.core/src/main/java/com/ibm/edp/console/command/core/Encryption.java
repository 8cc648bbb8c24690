package com.ibm.edp.console.command.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the secrets that the console stores (credentials, batch file values). An encrypted
 * value reads "ENC:" followed by the Base64 of its AES cipher text; decrypt takes it with or
 * without that prefix.
 */
public class Encryption
{
    public static final String PREFIX = "ENC:";

    private static final SecretKeySpec KEY = new SecretKeySpec(
            "edp.console.core".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] out = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return PREFIX + Base64.getEncoder().encodeToString(out);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Encryption::encrypt", e);
        }
    }

    public static String decrypt(String value)
    {
        if (value == null)
        {
            return null;
        }
        String data = value.startsWith(PREFIX) ? value.substring(PREFIX.length()) : value;
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Encryption::decrypt", e);
        }
    }
}
