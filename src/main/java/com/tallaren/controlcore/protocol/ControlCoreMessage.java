/*
 * Frames messages for the TCP side of the bridge: a 12-byte header made of 4 signature bytes, a
 * 4-byte message id and a 4-byte payload length, followed by the payload. readMessage parses and
 * checks one frame from a stream. sendMessage and getMessage build the same frame; the first
 * writes it to a stream and the second returns it. Ids 101, 102 and 1001 are the request types
 * that ControlCoreClient handles.
 */
package com.tallaren.controlcore.protocol;

import com.tallaren.controlcore.rt.ControlCoreDataSourceRT;
import com.tallaren.controlcore.rt.DWord;
import com.serotonin.m2m2.i18n.TranslatableMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ControlCoreMessage {

	/**
	 * Every frame starts with these bytes; readMessage rejects a frame whose first four bytes
	 * differ, with BAD_HEADER.
	 */
	private static final byte[] SIGNATURE = new byte[] { (byte) 0x91, (byte) 0xd2, (byte) 0xe6, (byte) 0x76};
	/**
	 * Request type whose payload is forwarded to the serial line; its reply carries id 2001, the
	 * request id plus 1000.
	 */
	public static final int MODBUS = 1001;
	
	/**
	 * Answered with id 202; SALT is answered with id 201.
	 */
	public static final int AUTHORIZE = 102;
	public static final int SALT = 101;
	/** The size of the buffer that takes the serial line's answer; a Modbus RTU frame holds at most 256 bytes. */
	private static final int MAX_PAYLOAD_LENGTH = 1024;
	
	private int id;
	private byte[] payload;
	
	public ControlCoreMessage(int messageTypeId, byte[] tcpPayload) {
		id = messageTypeId;
		payload = tcpPayload;
	}
	
	public int getId() {
		return id;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	public void sendMessage(OutputStream os) throws IOException {
		// A 6-byte payload gives an 18-byte frame: 4 signature, 4 id, 4 length, then the payload.
		byte[] tcpResponse = new byte[12 + payload.length];
		int pos = 0;
		for(pos = 0; pos < SIGNATURE.length; pos++) {
			tcpResponse[pos] = SIGNATURE[pos];
		}
		
		// The id is written as DWord bytes 0 to 3, while readMessage passes header bytes 7 down to
		// 4 to the DWord constructor, so both sides must change together.
		DWord responseId = new DWord(id);
		tcpResponse[pos++] = responseId.getByte0();
		tcpResponse[pos++] = responseId.getByte1();
		tcpResponse[pos++] = responseId.getByte2();
		tcpResponse[pos++] = responseId.getByte3();
		
		DWord tcpPayloadLength = new DWord(payload.length);
		tcpResponse[pos++] = tcpPayloadLength.getByte0();
		tcpResponse[pos++] = tcpPayloadLength.getByte1();
		tcpResponse[pos++] = tcpPayloadLength.getByte2();
		tcpResponse[pos++] = tcpPayloadLength.getByte3();
		
		for(int i = 0; i < payload.length; i++) {
			tcpResponse[pos++] = payload[i];
		}
		// The whole frame goes out in one write call.
		os.write(tcpResponse);
	}
	
	public static ControlCoreMessage readMessage(InputStream is) throws ControlCoreProtocolException, IOException, ControlCoreSessionException {
		byte[] header = new byte[12];
		
		// -1 means the stream ended before any header byte, so the peer closed between frames and
		// the session ends; a partial header is a BAD_HEADER protocol error instead.
		int read = readFully(is, header);
		if(read == -1) {
			throw new ControlCoreSessionException("End of Stream, client closed connection");
		}
		
		if(read != 12) {
			throw new ControlCoreProtocolException(ControlCoreErrorCode.BAD_HEADER, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.clientSocketHeaderLengthBad", read)), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
		}
		
		for(int i = 0; i < SIGNATURE.length; i++) {
			if(header[i] != SIGNATURE[i]) {
				throw new ControlCoreProtocolException(ControlCoreErrorCode.BAD_HEADER, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.clientSocketHeaderSignatureBad")), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
			}
		}
		
		DWord id = new DWord(header[7],header[6],header[5],header[4]);
		
		// The length field is decoded like the id, with bytes 11 down to 8 passed to DWord.
		int length = new DWord(header[11],header[10],header[9],header[8]).toInt();
		// A negative length or one above 1024 is refused before the array is allocated, so a bad
		// header cannot request an oversized buffer.
		if(length < 0 || length > MAX_PAYLOAD_LENGTH) {
			throw new ControlCoreProtocolException(ControlCoreErrorCode.INVALID_MESSAGE, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.clientSocketPayloadBad", length, 0)), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
		}
		
		// A zero length is allowed: readFully returns 0 without touching the stream, which matches
		// the expected length.
		byte[] tcpPayload = new byte[length];
		read = readFully(is, tcpPayload);
		if(read != length) {
			throw new ControlCoreProtocolException(ControlCoreErrorCode.INVALID_MESSAGE, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.clientSocketPayloadBad", length, read)), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
		}
		
		
		return new ControlCoreMessage((int)id.toUnsignedInt(), tcpPayload);
	}
	/**
	 * Reads until the buffer is full or the stream ends, as TCP may deliver a message in several
	 * segments; returns the count read, or -1 when the stream ended before the first byte.
	 */
	private static int readFully(InputStream is, byte[] buffer) throws IOException {
		// A zero-length buffer skips the loop and returns 0, not -1, so an empty payload is never
		// taken for end of stream.
		int read = 0;
		while(read < buffer.length) {
			int count = is.read(buffer, read, buffer.length - read);
			if(count == -1) {
				return read == 0 ? -1 : read;
			}
			read += count;
		}
		return read;
	}
	/**
	 * Builds the same frame as sendMessage but returns the bytes; ControlCoreClient uses them for
	 * its hex debug dump before sending.
	 */
	public byte[] getMessage() {
		byte[] tcpResponse = new byte[12 + payload.length];
		int pos = 0;
		for(pos = 0; pos < SIGNATURE.length; pos++) {
			tcpResponse[pos] = SIGNATURE[pos];
		}
		
		DWord responseId = new DWord(id);
		tcpResponse[pos++] = responseId.getByte0();
		tcpResponse[pos++] = responseId.getByte1();
		tcpResponse[pos++] = responseId.getByte2();
		tcpResponse[pos++] = responseId.getByte3();
		
		DWord tcpPayloadLength = new DWord(payload.length);
		tcpResponse[pos++] = tcpPayloadLength.getByte0();
		tcpResponse[pos++] = tcpPayloadLength.getByte1();
		tcpResponse[pos++] = tcpPayloadLength.getByte2();
		tcpResponse[pos++] = tcpPayloadLength.getByte3();
		
		for(int i = 0; i < payload.length; i++) {
			tcpResponse[pos++] = payload[i];
		}
		return tcpResponse;
	}
}
