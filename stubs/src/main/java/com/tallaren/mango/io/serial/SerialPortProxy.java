// Stand-in for the host: an open serial line, here a device file (a tty, a pty or a FIFO) read and
// written on one descriptor. Line settings such as the baud rate are not applied.
package com.tallaren.mango.io.serial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPortProxy {
    private final String commPortId;
    private final RandomAccessFile file;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    SerialPortProxy(String commPortId, RandomAccessFile file) throws IOException {
        this.commPortId = commPortId;
        this.file = file;
        final FileInputStream in = new FileInputStream(file.getFD());
        // read() gives -1 while no byte is waiting, instead of blocking.
        this.inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                return in.available() > 0 ? in.read() : -1;
            }
        };
        this.outputStream = new FileOutputStream(file.getFD());
    }

    public String getCommPortId() {
        return commPortId;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    void close() throws IOException {
        file.close();
    }
}
