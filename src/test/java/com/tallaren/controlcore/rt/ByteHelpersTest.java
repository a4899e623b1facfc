/*
 * DWord(int) gives its low byte as getByte0, so 1001 becomes E9 03 00 00, while the four-byte
 * constructor takes the high byte first. DWordNetByteOrder's constructor takes the low byte first.
 * toInt is signed and toUnsignedInt is not, so 0xFFFF gives -1 and 65535.
 */
package com.tallaren.controlcore.rt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteHelpersTest {

    @Test
    public void convertBetweenNumbersAndBytes() {
        DWord id = new DWord(1001);
        assertArrayEquals(new byte[] { (byte) 0xE9, 0x03, 0, 0 },
                new byte[] { id.getByte0(), id.getByte1(), id.getByte2(), id.getByte3() });
        assertEquals(1001, new DWord((byte) 0, (byte) 0, (byte) 0x03, (byte) 0xE9).toInt());
        assertEquals(-1, new DWord(-1).toInt());
        assertEquals(4294967295L, new DWord(-1).toUnsignedInt());

        Word word = new Word(0xFFFF);
        assertEquals(-1, word.toInt());
        assertEquals(65535, word.toUnsignedInt());

        assertEquals(0x12345678, new DWordNetByteOrder((byte) 0x78, (byte) 0x56, (byte) 0x34, (byte) 0x12).toInt());
    }
}
