/*
 * Holds a 32-bit value as four separate bytes, with byte0 the least significant. The int and float
 * constructors split the value into those bytes; toInt and toFloat rebuild it, and toBoolean reads
 * only the lowest bit. The no-argument constructor leaves all bytes at 0.
 */
package com.tallaren.controlcore.rt;

import java.io.Serializable;

/**
 * The least significant byte is placed in byte0.
 * 
 * <pre>
 * byte0                 byte1                 byte2               byte3
 * _ _ _ _ _ _ _ _      _ _ _ _ _ _ _ _      _ _ _ _ _ _ _ _     _ _ _ _ _ _ _ _ 
 * </pre>
 */
public class DWordNetByteOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte byte0;
    private byte byte1;
    private byte byte2;
    private byte byte3;

    public DWordNetByteOrder(int data) {
        this.setByte0((byte) (data & 0x000000ff));
        this.setByte1((byte) ((data & 0x0000ff00) >> 8));
        this.setByte2((byte) ((data & 0x00ff0000) >> 16));
        this.setByte3((byte) ((data & 0xff000000) >> 24));
    }

    public DWordNetByteOrder(byte byte0, byte byte1, byte byte2, byte byte3) {
        this.setByte0(byte0);
        this.setByte1(byte1);
        this.setByte2(byte2);
        this.setByte3(byte3);
    }

    public DWordNetByteOrder() {

    }

    public DWordNetByteOrder(Float data) {
        int tmp = Float.floatToIntBits(data);
        // Reuses the int constructor to split the float's raw bits.
        DWordNetByteOrder tmpWord = new DWordNetByteOrder(tmp);
        this.byte0 = tmpWord.byte0;
        this.byte1 = tmpWord.byte1;
        this.byte2 = tmpWord.byte2;
        this.byte3 = tmpWord.byte3;
    }

    public int toInt() {
        // byte3 needs no mask because its sign-extension bits are shifted out past bit 31. A byte3
        // of 0x80 gives a negative result.
        return byte3 << 24 |
                (byte2 & 0xFF) << 16 |
                (byte1 & 0xFF) << 8 |
                (byte0 & 0xFF);
    }

    public void setByte0(byte byte0) {
        this.byte0 = byte0;
    }

    public byte getByte0() {
        return this.byte0;
    }

    public void setByte1(byte byte1) {
        this.byte1 = byte1;
    }

    public byte getByte1() {
        return this.byte1;
    }

    public void setByte2(byte byte2) {
        this.byte2 = byte2;
    }

    public byte getByte2() {
        return this.byte2;
    }

    public void setByte3(byte byte3) {
        this.byte3 = byte3;
    }

    public byte getByte3() {
        return this.byte3;
    }

    public Float toFloat() {
        int accum = 0;
        int i = 0;

        byte[] tmp = new byte[4];
        tmp[0] = this.byte0;
        tmp[1] = this.byte1;
        tmp[2] = this.byte2;
        tmp[3] = this.byte3;

        for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
            // The long shift is narrowed back to int by the compound assignment, so the result has
            // the same bits as toInt.
            accum |= ((long) (tmp[i] & 0xff)) << shiftBy;
            i++;
        }
        return Float.intBitsToFloat(accum);
    }

    public boolean toBoolean() {
        // Only bit 0 of byte0 counts; a byte0 of 2 gives false.
        if ((this.byte0 & 0x1) == 1)
            return true;
        else
            return false;
    }
}
