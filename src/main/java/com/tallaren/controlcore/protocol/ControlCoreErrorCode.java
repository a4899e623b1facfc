/*
 * Lists protocol error causes, each with its own number, and maps them to the reply message ids
 * sent back to the TCP client.
 */
package com.tallaren.controlcore.protocol;

public enum ControlCoreErrorCode {
	TIMEOUT(9),
	PORT_IN_USE(10),
	INVALID_CRC(11),
	INVALID_MESSAGE(12),
	BAD_HEADER(13);
	private final int code;
	ControlCoreErrorCode(int number) {
		this.code = number;
	}
	public int getErrorCode() {
		return this.code;
	}
	public static int getCommandId(ControlCoreErrorCode code) {
		switch(code) {
		case INVALID_CRC:
			return 2003;
		case PORT_IN_USE:
			return 2004;
		case TIMEOUT:
			return 2002;
		// INVALID_MESSAGE and BAD_HEADER both land here and answer with id 99.
		default:
			return 99;
		}
	}
}
