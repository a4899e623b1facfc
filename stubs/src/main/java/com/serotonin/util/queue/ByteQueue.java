// Stand-in for the host library: a queue of bytes, with the reads that the plug-in makes.
package com.serotonin.util.queue;

public class ByteQueue {
    private final byte[] data;

    public ByteQueue(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte peek(int index) {
        return data[index];
    }
}
