package com.tallaren.controlcore.protocol;

import com.serotonin.util.queue.ByteQueue;

public class ModbusChecksum {

	/**
	 * Modbus RTU CRC-16 (reflected polynomial 0xA001, start value 0xFFFF) over the queue's bytes.
	 * Modbus RTU sends the CRC's low-order byte first, and the caller writes the returned value's
	 * high byte first, so the two bytes come back swapped: 01 03 00 00 00 01 gives 0x840A.
	 */
	public static int calculateCRC(ByteQueue queue) {
		int crc = 0xFFFF;
		for(int i = 0; i < queue.size(); i++) {
			// The mask keeps a byte of 0x80 or more, which Java reads as negative, from
			// sign-extending into the CRC's upper bits.
			crc ^= queue.peek(i) & 0xFF;
			for(int bit = 0; bit < 8; bit++) {
				if((crc & 1) != 0) {
					crc = (crc >>> 1) ^ 0xA001;
				} else {
					crc >>>= 1;
				}
			}
		}
		return ((crc & 0xFF) << 8) | (crc >>> 8);
	}
}
