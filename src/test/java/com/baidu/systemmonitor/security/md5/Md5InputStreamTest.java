/*
 * Checks that Md5InputStream's digest covers every byte read, by a single-byte read and by array
 * reads alike, matching MessageDigest MD5 over the same 1000 seeded random bytes.
 */
package com.baidu.systemmonitor.security.md5;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Test;

public class Md5InputStreamTest {

	@Test
	public void digestOfWhatWasReadMatchesMessageDigest() throws Exception {
		byte[] data = new byte[1000];
		new Random(7).nextBytes(data);
		Md5InputStream in = new Md5InputStream(new ByteArrayInputStream(data));
		in.read();
		while (in.read(new byte[300]) != -1) {
		}
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(data), in.getDigest());
	}
}
