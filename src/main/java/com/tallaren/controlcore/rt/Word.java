/*
 * Holds a 16-bit value as a low and a high byte and is used by DWord as its halves. It converts to
 * a signed or unsigned int and to a char, gives bit-level access through getBitSet (bit 0 is the
 * lowest bit of lowByte), and offers in-place increment, and and or. Every mutator changes this
 * instance, so a DWord holding it changes too.
 */
package com.tallaren.controlcore.rt;

import java.io.Serializable;
import java.util.BitSet;

/**
 * <code>
 * _0 _1
 * _ _ _ _ _ _ _ _ | _ _ _ _ _ _ _ _
 * </code>
 * 
 */
public class Word implements Serializable {
  private static final long serialVersionUID = 1L;
  public static int MAX_VALUE = 65535;
  public static int MIN_VALUE = 0;
  private byte lowByte;
  private byte highByte;

  public Word(short data) {
    lowByte = (byte) (data & 0x000000ff); // lowest 8bits
    highByte = (byte) ((data & 0x0000ff00) >> 8); // second lowest 8bits
  }

  public Word(int data) {
    // Bits above 16 are dropped; 70000 (0x11170) is stored as 0x1170.
    lowByte = (byte) (data & 0x000000ff); // lowest 8bits
    highByte = (byte) ((data & 0x0000ff00) >> 8); // second lowest 8bits
  }

  public Word(byte lowByte, byte highByte) {
    this.lowByte = lowByte;
    this.highByte = highByte;
  }

  public byte[] getOffset() {
    // Low byte first; getOffsetBigEndian gives the high byte first.
    return new byte[] { lowByte, highByte };
  }

  public byte[] getOffsetBigEndian() {
    return new byte[] { highByte, lowByte };
  }

  public byte getLowByte() {
    return lowByte;
  }

  public byte getHighByte() {
    return highByte;
  }

  public void setHighByte(byte high) {
    highByte = high;
  }

  public void setLowByte(byte low) {
    lowByte = low;
  }

  public int toInt() {
    // The short arithmetic makes the result signed: bytes 0xFF 0xFF give -1 here and 65535 from
    // toUnsignedInt.
    short i = (short) (0xff & highByte);
    i <<= 8;
    i |= (0xff & lowByte);
    return i;
  }

  public int toUnsignedInt() {
    int i = 0xff & highByte;
    i <<= 8;
    i |= (0xff & lowByte);
    return i;
  }

  /**
   * Wraps 65535 to 0 in place. Bytes are changed inside this object, so a Word taken from a DWord
   * increments that DWord's half with no carry into the other half.
   */
  public void increment() {
    int data = toUnsignedInt();
    if (data == MAX_VALUE)
      data = 0;
    else
      data += 1;
    this.setLowByte((byte) (data & 0xff));
    this.setHighByte((byte) ((data & 0x0000ff00) >> 8));
  }

  public char toChar() {
    // The sign extension of highByte is shifted out, so the char equals the unsigned 16-bit value.
    char i = (char) highByte;
    i <<= 8;
    i |= (lowByte & 0xff);
    return i;
  }

  @Override
  public String toString() {
    return " High: " + highByte + "Low: " + lowByte + "\n";
  }

  /**
   * Get a range of bits from the word and combine them into an integer. The order
   * of the bits from this word is preserved.
   * 
   * 
   * @param startPos
   *          the lowest start position is 0, the maximum is 15
   * @param endPos
   *          the lowest end position is 0, the maximum is 15
   * @return an integer representing the bits at the specified locations.
   */
  public int getValueAt(int startPos, int endPos) {
    // Same extraction as DWord.getValueAt over bits 0 to 15. Positions above 15 read as 0, and a
    // negative position throws from BitSet.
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

    byte temp = lowByte;
    for (int i = 0; i < 8; i++) {
      if ((temp & 0x1) == 1)
        all.set(bitPos);
      else
        all.clear(bitPos);
      temp >>= 1;
      bitPos++;
    }

    temp = highByte;
    for (int i = 0; i < 8; i++) {
      if ((temp & 0x1) == 1)
        all.set(bitPos);
      else
        all.clear(bitPos);
      temp >>= 1;
      bitPos++;
    }
    return all;
  }

  public boolean getBitAt(int pos) throws Exception {
    // Out-of-range positions throw an unchecked RuntimeException, even though the signature
    // declares Exception.
    if (pos <= 15 && pos >= 0) {
      final BitSet all = getBitSet();
      return all.get(pos);
    } else {
      throw new RuntimeException("Invalid bit position. (0-15 only)");
    }
  }

  public static int bitSetToInt(BitSet bitSet) {
    int bitInteger = 0;
    for (int i = 0; i < 32; i++)
      if (bitSet.get(i))
        bitInteger |= (1 << i);
    return bitInteger;
  }

  /**
   * Combines bytewise in place, with each byte matched to the same byte of the argument.
   */
  public void and(Word word) {
    this.lowByte &= word.getLowByte();
    this.highByte &= word.getHighByte();
  }

  public void or(Word word) {
    this.lowByte |= word.getLowByte();
    this.highByte |= word.getHighByte();
  }
}
