/*
 * Holds the working data of one MD5 computation: a 64-byte block buffer, a counter, and four
 * chaining words set to the standard MD5 starting values.
 */
package com.baidu.systemmonitor.security.md5;

class Md5State {
    public Md5State() {
        buffer = new byte[64];
        count = 0L;
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /**
     * Copies element by element into the fresh arrays made by this(), so the copy can advance
     * without changing ctx.
     */
    public Md5State(Md5State ctx) {
        this();
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = ctx.buffer[i];
        }
        for (int i = 0; i < state.length; i++) {
            state[i] = ctx.state[i];
        }
        count = ctx.count;
    }

    byte[] buffer;
    long count;
    int[] state;
}
