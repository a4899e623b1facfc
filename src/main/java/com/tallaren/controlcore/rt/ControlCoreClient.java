/*
 * Serves one TCP connection on its own thread and bridges it to the shared serial port. Each pass
 * of run reads one framed message and passes it on by id. SALT and AUTHORIZE are always accepted;
 * any other message needs the authorized flag, which AUTHORIZE sets. A MODBUS request loses its
 * first four payload bytes and gains a CRC, then goes to the serial port under a lock shared with
 * the other clients. The reply is polled for, its CRC is checked and stripped, and it goes back
 * with id 2001. Protocol errors become error replies and keep the session open. A closed stream or
 * a socket failure ends the loop, closes the socket and notifies the connection thread so it can
 * drop this client.
 */
package com.tallaren.controlcore.rt;

import com.tallaren.controlcore.protocol.ControlCoreErrorCode;
import com.tallaren.controlcore.protocol.ControlCoreMessage;
import com.tallaren.controlcore.protocol.ControlCoreProtocolException;
import com.tallaren.controlcore.protocol.ControlCoreSessionException;
import com.tallaren.controlcore.protocol.ModbusChecksum;
import com.tallaren.mango.io.serial.SerialPortProxy;
import com.serotonin.m2m2.i18n.TranslatableMessage;
import com.serotonin.util.queue.ByteQueue;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControlCoreClient extends Thread {
	
	private static final Log log = LogFactory.getLog(ControlCoreClient.class);
	
	/**
	 * When set, serial and TCP traffic is hex-dumped through log.debug; the logger's level still
	 * decides whether those lines appear.
	 */
	private static final boolean debug = true;
	/**
	 * The salt sent by the last SALT request; each new request replaces it.
	 */
	private byte[] currentSalt;
	/**
	 * Until this is set, run turns away every message type except SALT and AUTHORIZE; once set, it
	 * stays set for the rest of the connection.
	 */
	private boolean authorized = false;

	private ControlCoreDataSourceRT rt;
	private Socket client;
	
	private SerialPortProxy commPort;
	/**
	 * The same object is passed to every client of one connection thread, so one serial request
	 * and response finish before another client's exchange starts.
	 */
	private Object commPortLock;
	/**
	 * Volatile because shutdown clears it from another thread while run keeps reading it.
	 */
	private volatile boolean running = false;
	/**
	 * The constructor registers the connection thread here, so it hears when run finishes.
	 */
	private ControlCoreClientObservable observable = new ControlCoreClientObservable();

	public ControlCoreClient(ControlCoreConnectionThread thread, ControlCoreDataSourceRT rt, Socket client, SerialPortProxy commPort, Object commPortLock) {
		super("ControlCoreClient:"+client.getLocalPort());
		observable.addObserver(thread);
		this.rt = rt;
		this.client = client;
		this.commPort = commPort;
		this.commPortLock = commPortLock;
	}
	
	@Override
	public void run() {
		while(running) {
			ControlCoreMessage outgoingMessage = null;
		
			try {
				InputStream is = client.getInputStream();
				ControlCoreMessage incoming = ControlCoreMessage.readMessage(is);
				// An unauthorized MODBUS request is refused here, before its id is looked at; an
				// unknown id from an authorized peer reaches the default case and gets an
				// INVALID_MESSAGE reply with id 99.
				if(authorized || (incoming.getId() == ControlCoreMessage.SALT || incoming.getId() == ControlCoreMessage.AUTHORIZE)) {
					switch(incoming.getId()) {
					
					case ControlCoreMessage.MODBUS:
						outgoingMessage = processModbusMessage(incoming);
						break;
					case ControlCoreMessage.AUTHORIZE: 
						outgoingMessage = processAuthorizeRequest(incoming);
						break;
					case ControlCoreMessage.SALT :
						outgoingMessage = processSaltRequest(incoming);
						break;
					default:
						throw new ControlCoreProtocolException(ControlCoreErrorCode.INVALID_MESSAGE, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.invalidMessageType", incoming.getId())), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
					}
				} else {
					// This is not a SocketException, so unless input is shut down the handler
					// below logs it, raises the event, and keeps the loop reading the next message
					// without sending a reply.
					throw new IOException("Unauthorized.");
				}
			} catch(IOException e1) {
				log.error(e1.getMessage(), e1);
				if(running) {
					rt.raiseDataSourceEvent(ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT, new TranslatableMessage("controlcore.error.clientSocketError", e1));
				}
				// A shut-down input side or a socket-level failure means no further frames can
				// arrive, so the thread stops; other I/O errors only skip this message.
				if (client.isInputShutdown() || e1 instanceof SocketException) {
					this.running = false;
					break;
				} else if(!running) {
					break;
				}
			} catch(ControlCoreProtocolException e) {
				log.error(e.getMessage(), e);
				// The session continues, and the error frame is sent in place of a normal answer.
				outgoingMessage = e.getErrorResponse();
				if(running) {
					rt.raiseDataSourceEvent(e.getEventCode(), e.getTranslatableMessage());
				}
			} catch (InterruptedException e) {
				log.error(e.getMessage(), e);
				if(!running) {
					break;
				}
			} catch (ControlCoreSessionException e) {
				log.error(e.getMessage(), e);
				if(running) {
					rt.raiseDataSourceEvent(ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT, new TranslatableMessage("controlcore.error.clientSocketError", e));
				}
				this.running = false;
				break;
			}

			try {
				// After an I/O or interrupt failure nothing is sent, because outgoingMessage is
				// still null.
				if(outgoingMessage != null) {
					if(debug) {
						log.debug("Sending TCP Response: " + ControlCoreClient.bytesToHex(outgoingMessage.getMessage()));
					}
					outgoingMessage.sendMessage(client.getOutputStream());
				}
			} catch(IOException e) {
				if(running) {
					rt.raiseDataSourceEvent(ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT, new TranslatableMessage("controlcore.error.clientError", e));
				}
				log.error(e.getMessage(), e);
			}
			if(running) {
				// Clears CLIENT_EXCEPTION_EVENT after every pass that leaves the thread running.
				rt.returnToNormal(ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
			}
		}
		try {
			// A failure to close is ignored, because the thread is ending anyway.
			client.close();
		} catch (IOException e) {
		}
		// ControlCoreConnectionThread.update removes this client from its list, which frees a slot
		// under the allowed-clients limit.
		observable.notify(this);
	}

	private ControlCoreMessage processModbusMessage(ControlCoreMessage message) throws ControlCoreProtocolException, IOException, InterruptedException {
		// Held across both the write and the polling read, so another client's bytes cannot mix
		// into this exchange.
		synchronized(commPortLock) {
			// The first four payload bytes are dropped below, so a shorter payload is refused with
			// expected 4 and actual length as arguments.
			if(message.getPayload().length < 4) {
				throw new ControlCoreProtocolException(ControlCoreErrorCode.INVALID_MESSAGE, new TranslatableMessage("controlcore.error.clientSocketError", new TranslatableMessage("controlcore.error.clientSocketPayloadBad", 4, message.getPayload().length)), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
			}
			// Example: a 10-byte payload leaves 6 bytes, and with the CRC added the serial frame
			// is 8 bytes.
			byte[] pdu = new byte[message.getPayload().length - 4];
			for(int i = 0; i < pdu.length;i++) {
				pdu[i] = message.getPayload()[i+4];
			}
			int crc = ModbusChecksum.calculateCRC(new ByteQueue(pdu));
			
			byte[] serialMessage = new byte[pdu.length+2];
			int i = 0;
			for(i=0;i<pdu.length;i++) {
				serialMessage[i] = pdu[i];
			}
			Word crcWord = new Word(crc);
			// The CRC is appended high byte first, then low byte.
			serialMessage[i++] = crcWord.getHighByte();
			serialMessage[i++] = crcWord.getLowByte();
			
			if(debug) {
				log.debug("Serial Request: " + bytesToHex(serialMessage));
			}
			commPort.getOutputStream().write(serialMessage);
			
			// The timeouts come from the data source settings; see readNonBlocking for how they
			// bound the wait.
			byte[] buffer = readNonBlocking(commPort.getInputStream(), rt.getVo().getReadTimeout(), rt.getVo().getResponseTimeout());
			
			// An answer of two bytes or fewer cannot hold a body plus CRC; an empty answer after
			// the response timeout lands here and gets a TIMEOUT reply with id 2002.
			if(buffer.length <= 2) {
				throw new ControlCoreProtocolException(ControlCoreErrorCode.TIMEOUT, new TranslatableMessage("controlcore.error.modbusTimeout"), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
			}
			if(debug) {
				log.debug("Serial Response: " + bytesToHex(buffer));
			}
			
			byte[] tcpPayload = new byte[buffer.length - 2];
			
			for(i=0;i<buffer.length - 2;i++) {
				tcpPayload[i] = buffer[i];
			}
			// The last byte is passed first to Word, then the one before it, which is the reverse
			// of the order the request CRC was written in.
			crcWord = new Word(buffer[buffer.length - 1], buffer[buffer.length - 2]);
			
			crc = ModbusChecksum.calculateCRC(new ByteQueue(tcpPayload));
			if(crcWord.toUnsignedInt() != crc) {
				throw new ControlCoreProtocolException(ControlCoreErrorCode.INVALID_CRC, new TranslatableMessage("controlcore.error.invalidChecksum"), ControlCoreDataSourceRT.CLIENT_EXCEPTION_EVENT);
			}
			// The reply carries the serial answer without its CRC and without the four dropped
			// bytes, under id 1001 + 1000 = 2001.
			return new ControlCoreMessage(message.getId() + 1000, tcpPayload);
		}
	}

	private ControlCoreMessage processAuthorizeRequest(ControlCoreMessage incoming) {
		// Sets the flag that opens MODBUS processing and answers with id 202 and an empty payload.
		authorized = true;
		return new ControlCoreMessage(202, new byte[0]);
	}

	private ControlCoreMessage processSaltRequest(ControlCoreMessage incoming) {
		// randomAscii yields 16 printable ASCII characters, so the salt payload is 16 bytes, sent
		// with id 201.
		currentSalt = RandomStringUtils.randomAscii(16).getBytes();
		return new ControlCoreMessage(201, currentSalt);
	}
	/**
	 * Polls the stream, sleeping readTimeout between reads, until data has arrived and the stream
	 * runs dry, or until no data has arrived within responseTimeout.
	 */
	private byte[] readNonBlocking(InputStream inputStream, long readTimeout, long responseTimeout) throws IOException, InterruptedException {
		byte[] buffer = new byte[1024];
		int len = 0;
		int responseTimeoutCtr = 0;
		boolean recievedData = false;
		do {
			// -1 is taken to mean no byte yet; before the first byte it counts as an empty poll,
			// and after data it marks the end of the answer.
			int data = inputStream.read();
			if(data == -1) {
				if(!recievedData) {
					responseTimeoutCtr++;
				} else {
	                break;
	            }
	        } else {
	            // Answers longer than the 1024-byte buffer are not accounted for here.
	            buffer[len++] = (byte)data;
	            recievedData = true;
			}
			Thread.sleep(readTimeout);
		} while( responseTimeoutCtr * readTimeout < responseTimeout );
		
		byte[] message = new byte[len];
		for(int i = 0; i < len; i++) {
			message[i] = buffer[i];
		}
		return message;
	}
	
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes, int length) {
        // Only the first length bytes are converted, two characters each.
        char[] hexChars = new char[length * 2];
        for ( int j = 0; j < length; j++) {
            // Masking with 0xFF stops sign extension, so the byte 0xA5 gives 165 and the text
            // "A5", high nibble first.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }	
	public static String bytesToHex(byte[] bytes) {
		return bytesToHex(bytes, bytes.length);
	}
	/**
	 * running must be true before start, because run checks it before reading the first message
	 * and would otherwise exit at once.
	 */
	public void startup() {
		this.running = true;
		this.start();
	}
	public void shutdown() {
		// Only clears the flag, which the loop sees at its next check; the connection thread also
		// interrupts this thread to cut short a sleep in readNonBlocking.
		this.running = false;
	}
	
	
	
}
