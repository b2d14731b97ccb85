/*
 * Computes MD5 digests incrementally. update() appends bytes to a 64-byte buffer in the state and
 * compresses each full block with transform(). digest() pads a separate state with 0x80, zeros and
 * the bit length, then reads the four chaining words out little-endian. Bytes must be fed in
 * message order, because the count, buffer and chaining words all live in one state.
 */
package com.baidu.systemmonitor.security.md5;

/**
 * MD5 (RFC 1321) kept in a Md5State. digest() finishes a copy of the state, so more bytes may
 * follow.
 */
public class MD5 {
    /**
     * Per-round rotation amounts: four per 16-step round, chosen by step mod 4.
     */
    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Going through long keeps the low 32 bits; a direct int cast would clamp values above
            // Integer.MAX_VALUE.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final Md5State state = new Md5State();

    /**
     * Only the low 8 bits of b are hashed.
     */
    public void update(int b) {
        update(new byte[] {(byte) b}, 0, 1);
    }

    public void update(byte[] data, int offset, int length) {
        update(state, data, offset, length);
    }

    public byte[] digest() {
        Md5State fin = new Md5State(state);
        // Bytes already in the partial block. Padding brings it to 56 mod 64, leaving 8 bytes for
        // the length: count 10 gives 46 pad bytes (64 in all), and count 60 gives 60 (128 in all).
        int index = (int) (fin.count & 0x3f);
        int padLength = index < 56 ? 56 - index : 120 - index;
        byte[] pad = new byte[padLength + 8];
        pad[0] = (byte) 0x80;
        // The message length in bits, written little-endian; bits past 64 are dropped.
        long bits = fin.count << 3;
        for (int i = 0; i < 8; i++) {
            pad[padLength + i] = (byte) (bits >>> (8 * i));
        }
        update(fin, pad, 0, pad.length);
        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++) {
            digest[i] = (byte) (fin.state[i >> 2] >>> (8 * (i & 3)));
        }
        return digest;
    }

    private static void update(Md5State ctx, byte[] data, int offset, int length) {
        // The buffer offset is found before count grows, so it reflects only the earlier bytes.
        int index = (int) (ctx.count & 0x3f);
        ctx.count += length;
        for (int i = 0; i < length; i++) {
            ctx.buffer[index++] = data[offset + i];
            if (index == 64) {
                transform(ctx.state, ctx.buffer);
                index = 0;
            }
        }
    }

    private static void transform(int[] state, byte[] block) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            // Block bytes are read as little-endian 32-bit words.
            x[i] = (block[i * 4] & 0xff) | (block[i * 4 + 1] & 0xff) << 8
                    | (block[i * 4 + 2] & 0xff) << 16 | (block[i * 4 + 3] & 0xff) << 24;
        }
        int a = state[0], b = state[1], c = state[2], d = state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                // Rounds two to four take message words in permuted order; for example, step 17
                // gives g = 86 & 15 = 6.
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int next = d;
            d = c;
            c = b;
            // SHIFTS index: step 17 gives 4 + 1 = 5, a shift of 9.
            b += Integer.rotateLeft(a + f + SINES[i] + x[g], SHIFTS[(i >> 4) * 4 + (i & 3)]);
            a = next;
        }
        // The block's result is added into the chaining words, not stored over them.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
