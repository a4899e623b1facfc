/*
 * Tells observers a client has finished: it marks itself changed, since Observable does not notify
 * otherwise, then passes the client.
 */
package com.tallaren.controlcore.rt;

import java.util.Observable;

public class ControlCoreClientObservable extends Observable {
	
	public void notify(ControlCoreClient controlCoreClient) {
		this.setChanged();
		this.notifyObservers(controlCoreClient);
	}

}
