/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.api.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values for response files with AES under a key made from the password key.
 */
public class EncryptionUtils {
	private static String passwordKey = "";

	public static void setPasswordKey(String key) {
		passwordKey = key;
	}

	public static String encrypt(String value) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(passwordKey.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
	}
}
