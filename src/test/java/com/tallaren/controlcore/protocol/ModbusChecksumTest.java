/*
 * Checks calculateCRC on two read requests, one for unit 1 and one for unit 0x11; each expected
 * value holds the two CRC bytes in wire order.
 */
package com.tallaren.controlcore.protocol;

import static org.junit.Assert.assertEquals;

import com.serotonin.util.queue.ByteQueue;

import org.junit.Test;

public class ModbusChecksumTest {

    @Test
    public void givesTheCrcWithItsLowOrderByteInTheHighByte() {
        assertEquals(0x840A, ModbusChecksum.calculateCRC(new ByteQueue(new byte[] { 0x01, 0x03, 0x00, 0x00, 0x00, 0x01 })));
        assertEquals(0x7687, ModbusChecksum.calculateCRC(new ByteQueue(new byte[] { 0x11, 0x03, 0x00, 0x6B, 0x00, 0x03 })));
    }
}
