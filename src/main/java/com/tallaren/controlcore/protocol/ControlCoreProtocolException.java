/*
 * Carries one protocol failure in three parts: the error code that picks the reply id, a
 * translatable message used for both the event and the reply text, and the data source event type
 * to raise. ControlCoreClient catches it, raises that event, and sends getErrorResponse back to
 * the TCP peer instead of ending the session.
 */
package com.tallaren.controlcore.protocol;

import com.serotonin.m2m2.Common;
import com.serotonin.m2m2.i18n.TranslatableMessage;

public class ControlCoreProtocolException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private ControlCoreErrorCode code;
	private TranslatableMessage translatableMessage;
	private int eventCode;
	
	public ControlCoreProtocolException(ControlCoreErrorCode code, TranslatableMessage message, int eventCode) {
		this.code = code;
		this.translatableMessage = message;
		this.eventCode = eventCode;
	}
	
	/**
	 * @return the code
	 */
	public ControlCoreErrorCode getCode() {
		return code;
	}
	
	/**
	 * @param code the code to set
	 */
	public void setCode(ControlCoreErrorCode code) {
		this.code = code;
	}
	
	/**
	 * @return the translatableMessage
	 */
	public TranslatableMessage getTranslatableMessage() {
		return translatableMessage;
	}
	
	/**
	 * @param translatableMessage the translatableMessage to set
	 */
	public void setTranslatableMessage(TranslatableMessage translatableMessage) {
		this.translatableMessage = translatableMessage;
	}

	/**
	 * @return the eventCode
	 */
	public int getEventCode() {
		return eventCode;
	}

	/**
	 * @param eventCode the eventCode to set
	 */
	public void setEventCode(int eventCode) {
		this.eventCode = eventCode;
	}
	
	@Override
	public String getMessage() {
		// Renders the message through Common.getTranslations(), so the log and the error reply
		// carry translated text rather than the key.
		return translatableMessage.translate(Common.getTranslations());
	}

	public ControlCoreMessage getErrorResponse() {
		// getBytes uses the platform default charset, and the extra array slot stays zero; for
		// INVALID_CRC, the text "abc" becomes the bytes a, b, c, 0 sent with id 2003.
		byte[] msgBytes = this.getMessage().getBytes();
		byte[] nullTerminatedMsg = new byte[msgBytes.length + 1];
		System.arraycopy(msgBytes, 0, nullTerminatedMsg, 0, msgBytes.length);
		return new ControlCoreMessage(ControlCoreErrorCode.getCommandId(code), nullTerminatedMsg);
	}
	
}
