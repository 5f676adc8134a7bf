/*
 * Checks AHash against fixed expected outputs: the MD5 hex and raw digest of "abc", Base64 padding
 * and the '+' and '/' characters, and triple-DES output that a separately built JCE cipher must
 * decrypt.
 */
package com.garvetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AHashTest {

	@Test
	public void md5OfKnownString() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AHash.MD5("abc"));
		byte[] data = AHash.MD5Data("abc");
		assertEquals(16, data.length);
		// BigInteger hex drops leading zero digits, which is harmless here only because this
		// digest starts with a nonzero digit.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new BigInteger(1, data).toString(16));
	}

	@Test
	public void base64PadsShortInputs() {
		assertEquals("YQ==", AHash.base64Encode("a".getBytes()));
		assertEquals("YWI=", AHash.base64Encode("ab".getBytes()));
		assertEquals("+//+", AHash.base64Encode(new byte[] {(byte) 0xfb, (byte) 0xff, (byte) 0xfe}));
	}

	@Test
	public void tripleDESDecryptsWithTheSameKey() throws Exception {
		byte[] key = AHash.MD5Data("key");
		byte[] encrypted = AHash.TripleDESEncriptWithKeyData("secret text", key);

		// Decrypting with this transformation and the same 16 digest bytes as key ties the
		// encryptor to that mode, padding and UTF-8 input.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		assertArrayEquals("secret text".getBytes("utf-8"), cipher.doFinal(encrypted));
	}
}
