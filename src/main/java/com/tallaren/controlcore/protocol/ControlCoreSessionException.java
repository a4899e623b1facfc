/*
 * Signals an ended client session, such as the peer closing its stream.
 */
package com.tallaren.controlcore.protocol;

public class ControlCoreSessionException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public ControlCoreSessionException(String msg){
		super(msg);
	}

}
