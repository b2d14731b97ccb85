package com.baidu.android.push.crypto;

/**
 * RC4 keystream with a built-in key. Each instance is one direction of one connection: its state
 * runs on over every frame and reset() starts it again for a new connection. Encrypting and
 * decrypting are the same operation.
 */
public class PacketCipher {

	private static final byte[] KEY = "vs-andr-push".getBytes();

	private final int[] box = new int[256];
	private int x;
	private int y;

	public static PacketCipher create() {
		PacketCipher cipher = new PacketCipher();
		cipher.reset();
		return cipher;
	}

	public void reset() {
		for (int i = 0; i < 256; i++) {
			box[i] = i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			// & 0xff keeps j within 0..255, even if a key byte is negative as a Java byte.
			j = (j + box[i] + KEY[i % KEY.length]) & 0xff;
			swap(i, j);
		}
		// Both indices go back to 0, so after reset() the keystream repeats from its first byte.
		// Both peers must reset at the same point.
		x = 0;
		y = 0;
	}

	public byte[] encrypt(byte[] data) {
		// Empty input returns an empty array and leaves the state unchanged.
		byte[] out = new byte[data.length];
		for (int k = 0; k < data.length; k++) {
			// The state advances one step per byte, so bytes must pass through in the same order
			// as on the peer.
			x = (x + 1) & 0xff;
			y = (y + box[x]) & 0xff;
			swap(x, y);
			out[k] = (byte) (data[k] ^ box[(box[x] + box[y]) & 0xff]);
		}
		return out;
	}

	public byte[] decrypt(byte[] data) {
		return encrypt(data);
	}

	private void swap(int i, int j) {
		int t = box[i];
		box[i] = box[j];
		box[j] = t;
	}
}
