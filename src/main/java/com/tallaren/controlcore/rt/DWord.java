/*
 * Holds a 32-bit value as two Word halves: byte0 is the least significant byte (low byte of
 * lowWord) and byte3 the most significant (high byte of highWord). Constructors split long, int or
 * float bits into these bytes, and toInt, toUnsignedInt and toFloat rebuild them. Bit access goes
 * through getBitSet, where bit 0 is the lowest bit of byte0. The byte setters change the Word
 * objects in place, and the Word-pair constructor keeps the passed Words by reference, so those
 * changes are shared with the caller.
 */
package com.tallaren.controlcore.rt;

import java.io.Serializable;
import java.util.BitSet;

/**
 * <code>
 * _0 _1 _2 _3
 * _ _ _ _ _ _ _ _ | _ _ _ _ _ _ _ _ | _ _ _ _ _ _ _ _ | _ _ _ _ _ _ _ _
 * </code>
 */
public class DWord implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The largest unsigned 32-bit value; increment wraps to 0 when it is reached.
     */
    public static long MAX_VALUE = 4294967295L;
    public static long MIN_VALUE = 0L;

    private Word lowWord;
    private Word highWord;

    public DWord(long data) {
        // Only the low 32 bits of the long are kept; for example 0x12345678 gives byte0 0x78,
        // byte1 0x56, byte2 0x34 and byte3 0x12.
        this.lowWord = new Word((byte) (data & 0xff), (byte) ((data & 0x0000ff00) >> 8)); // lowest 16bits
        this.highWord = new Word((byte) ((data & 0x00ff0000) >> 16), (byte) ((data & 0xff000000) >> 24)); // highest
                                                  // 16 bits
    }

    public DWord(int data) {
        this.lowWord = new Word((byte) (data & 0xff), (byte) ((data & 0x0000ff00) >> 8)); // lowest 16bits
        this.highWord = new Word((byte) ((data & 0x00ff0000) >> 16), (byte) ((data & 0xff000000) >> 24)); // highest
                                                  // 16 bits
    }

    /**
     * The arguments run from most significant to least significant, the reverse of the byte
     * numbering in the field layout.
     */
    public DWord(byte byte3, byte byte2, byte byte1, byte byte0) {
        this.lowWord = new Word(byte0, byte1);
        this.highWord = new Word(byte2, byte3);
    }

    public DWord() {
        this.lowWord = new Word(0);
        this.highWord = new Word(0);
    }

    public DWord(Float data) {
        // Stores the raw IEEE 754 bits, so toFloat gives back the same float; a null Float throws
        // on unboxing.
        int tmp = Float.floatToIntBits(data);
        this.lowWord = new Word((byte) (tmp & 0xff), (byte) ((tmp & 0x0000ff00) >> 8)); // lowest 16bits
        this.highWord = new Word((byte) ((tmp & 0x00ff0000) >> 16), (byte) ((tmp & 0xff000000) >> 24)); // highest
                                                   // 16 bits
    }

    /**
     * The Words are stored as given, so later changes to them through either side show up in both.
     */
    public DWord(Word highWord, Word lowWord) {
        this.lowWord = lowWord;
        this.highWord = highWord;
    }

    /**
     * Same bits as toUnsignedInt but as a signed int; all four bytes at 0xff give -1 here and
     * 4294967295 there.
     */
    public int toInt() {
        int tmp = highWord.getHighByte() & 0xff;
        tmp <<= 8;
        tmp |= 0xff & highWord.getLowByte();
        tmp <<= 8;
        tmp |= 0xff & lowWord.getHighByte();
        tmp <<= 8;
        tmp |= 0xff & lowWord.getLowByte();
        return tmp;
    }

    public long toUnsignedInt() {
        long tmp = 0xff & highWord.getHighByte();
        tmp <<= 8;
        tmp |= (0xff & highWord.getLowByte());
        tmp <<= 8;
        tmp |= (0xff & lowWord.getHighByte());
        tmp <<= 8;
        tmp |= (0xff & lowWord.getLowByte());
        return tmp;
    }

    /**
     * Wraps 4294967295 to 0. The halves are replaced with new Word objects, so Words fetched
     * earlier through getHighWord or getLowWord no longer track this value.
     */
    public void increment() {
        long data = toUnsignedInt();
        if (data == MAX_VALUE)
            data = 0;
        else
            data += 1;
        lowWord = new Word((byte) (data & 0xff), (byte) ((data & 0x0000ff00) >> 8)); // lowest 16bits
        highWord = new Word((byte) ((data & 0x00ff0000) >> 16), (byte) ((data & 0xff000000) >> 24)); // highest
                                                  // 16 bits
    }

    /**
     * The byte setters write into the current Word objects, so anyone holding those Words sees the
     * change.
     */
    public void setByte0(byte byte0) {
        this.lowWord.setLowByte(byte0);
    }

    public byte getByte0() {
        return this.lowWord.getLowByte();
    }

    public void setByte1(byte byte1) {
        this.lowWord.setHighByte(byte1);
    }

    public byte getByte1() {
        return this.lowWord.getHighByte();
    }

    public void setByte2(byte byte2) {
        this.highWord.setLowByte(byte2);
    }

    public byte getByte2() {
        return this.highWord.getLowByte();
    }

    public void setByte3(byte byte3) {
        this.highWord.setHighByte(byte3);
    }

    public byte getByte3() {
        return this.highWord.getHighByte();
    }

    public Float toFloat() {
        int accum = 0;
        int i = 0;

        byte[] tmp = new byte[4];
        tmp[0] = lowWord.getLowByte();
        tmp[1] = lowWord.getHighByte();
        tmp[2] = highWord.getLowByte();
        tmp[3] = highWord.getHighByte();

        // byte0 is placed at shift 0 and byte3 at shift 24, giving the same bit pattern as toInt
        // before it is read as a float.
        for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
            accum |= (tmp[i] & 0xff) << shiftBy;
            i++;
        }
        return Float.intBitsToFloat(accum);
    }

    @Override
    public String toString() {
        // Prints the unsigned value followed by a space.
        return this.toUnsignedInt() + " ";
    }

    public Word getHighWord() {
        return this.highWord;
    }

    public Word getLowWord() {
        return this.lowWord;
    }

    /**
     * Get a range of bits from the word and combine them into an integer. The
     * order of the bits from this word is preserved. 15 bit Value| 14 bit Value|
     * ................. |
     * ................... | 2 bit Value | 1 bit Value
     * 
     * @param startPos
     *            the lowest start position is 0, the maximum is 31
     * @param endPos
     *            the lowest end position is 0, the maximum is 31
     * @return a new integer representing the bit values that were found.
     */
    public int getValueAt(int startPos, int endPos) {
        // Copies bits startPos to endPos down to positions 0 and up. For a value of 0x000000F0,
        // getValueAt(4, 7) gives 15. There is no range check: startPos greater than endPos gives
        // 0, positions above 31 read as 0, and a negative position makes BitSet throw
        // IndexOutOfBoundsException.
        final BitSet all = getBitSet();
        final BitSet valueBitSet = new BitSet();
        int bitPos = 0;
        for (int i = startPos; i <= endPos; i++) {
            valueBitSet.set(bitPos++, all.get(i));
        }
        return bitSetToInt(valueBitSet);
    }

    public BitSet getBitSet() {
        final BitSet all = new BitSet();
        int bitPos = 0;

        // Each byte is read lowest bit first. The signed shift copies the sign bit into the top,
        // but only 8 shifts run, so each of the byte's own bits is tested exactly once.
        byte b0 = lowWord.getLowByte();
        for (int i = 0; i < 8; i++) {
            if ((b0 & 0x1) == 1)
                all.set(bitPos);
            else
                all.clear(bitPos);
            b0 >>= 1;
            bitPos++;
        }

        byte b1 = lowWord.getHighByte();
        for (int i = 0; i < 8; i++) {
            if ((b1 & 0x1) == 1)
                all.set(bitPos);
            else
                all.clear(bitPos);
            b1 >>= 1;
            bitPos++;
        }
        byte b2 = highWord.getLowByte();
        for (int i = 0; i < 8; i++) {
            if ((b2 & 0x1) == 1)
                all.set(bitPos);
            else
                all.clear(bitPos);
            b2 >>= 1;
            bitPos++;
        }

        byte b3 = highWord.getHighByte();
        for (int i = 0; i < 8; i++) {
            if ((b3 & 0x1) == 1)
                all.set(bitPos);
            else
                all.clear(bitPos);
            b3 >>= 1;
            bitPos++;
        }
        return all;
    }

    public boolean getBitAt(int pos) throws Exception {
        // Out-of-range positions throw an unchecked RuntimeException, even though the signature
        // declares Exception.
        if (pos <= 31 && pos >= 0) {
            final BitSet all = getBitSet();
            return all.get(pos);
        } else {
            throw new RuntimeException("Invalid bit position. (0-31 only)");
        }
    }

    /**
     * Reads only bits 0 to 31; a set bit 31 makes the result negative.
     */
    public static int bitSetToInt(BitSet bitSet) {
        int bitInteger = 0;
        for (int i = 0; i < 32; i++)
            if (bitSet.get(i))
                bitInteger |= (1 << i);
        return bitInteger;
    }
    
}
