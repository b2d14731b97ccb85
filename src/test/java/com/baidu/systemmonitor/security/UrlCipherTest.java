/*
 * Checks that UrlCipher.decrypt undoes UrlCipher.encrypt for a query-string-like text, that the
 * cipher differs from the input, and that decrypting text that is no cipher throws
 * GeneralSecurityException.
 */
package com.baidu.systemmonitor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.GeneralSecurityException;

import org.junit.Test;

public class UrlCipherTest {

	@Test
	public void textComesBackFromItsCipher() throws Exception {
		String cipher = UrlCipher.encrypt("uid=42&token=abc");
		assertNotEquals("uid=42&token=abc", cipher);
		assertEquals("uid=42&token=abc", UrlCipher.decrypt(cipher));
	}

	@Test(expected = GeneralSecurityException.class)
	public void wrongCipherTextFails() throws Exception {
		UrlCipher.decrypt("bm90IGEgY2lwaGVy");
	}
}
