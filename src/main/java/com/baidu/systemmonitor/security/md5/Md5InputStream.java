/*
 * Wraps an input stream and feeds the bytes returned by each read method into an MD5 context.
 * getDigest therefore covers the bytes delivered through read.
 */
package com.baidu.systemmonitor.security.md5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Md5InputStream extends FilterInputStream {
    public Md5InputStream(InputStream stream) {
        super(stream);
        md5Context = new MD5();
    }

    public byte[] getDigest() {
        return md5Context.digest();
    }

    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            // in.read returns -1 or a value from 0 to 255, so this test passes only real byte
            // values.
            if ((b & ~0xff) == 0) {
                md5Context.update(b);
            }
            return b;
        } else {
            return -1;
        }
    }

    public int read(byte b[], int off, int len) throws IOException {
        int size = in.read(b, off, len);
        if (size != -1) {
            // Only size bytes, the count actually read, are hashed, not len. The inherited
            // read(byte[]) routes here, but the inherited skip() goes straight to the wrapped
            // stream and bypasses the digest.
            md5Context.update(b, off, size);
        }
        return size;
    }

    private MD5 md5Context;
}
