/*
 * Abstract byte connection in which subclasses supply the input stream, the output stream and a
 * close, each of which may throw IOException.
 */
package com.neusoft.hclink.aoa;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Connection {
    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close() throws IOException;
}
