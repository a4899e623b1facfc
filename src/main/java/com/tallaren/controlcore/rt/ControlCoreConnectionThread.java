/*
 * Accepts TCP connections on a server socket and starts one ControlCoreClient per connection while
 * the count stays under the configured limit. Every client shares the same serial port and lock
 * object. Finished clients report back through update and are removed from the list. shutdown
 * stops the loop, closes the server socket, stops and interrupts each client, and closes the
 * serial port through the serial port manager.
 */
package com.tallaren.controlcore.rt;

import com.tallaren.mango.io.serial.SerialPortException;
import com.tallaren.mango.io.serial.SerialPortProxy;
import com.serotonin.m2m2.Common;
import com.serotonin.m2m2.i18n.TranslatableMessage;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ControlCoreConnectionThread extends Thread implements Observer {

	private ControlCoreDataSourceRT rt;
	private ServerSocket socket;
	private List<ControlCoreClient> clients = new ArrayList<>();
	private volatile boolean running = false;
	private SerialPortProxy commPort;
	/**
	 * One lock per connection thread, handed to each client so their serial exchanges never
	 * overlap.
	 */
	final private Object commPortLock = new Object();
	
	public ControlCoreConnectionThread(ControlCoreDataSourceRT rt, ServerSocket socket, SerialPortProxy commPort) {
		super("ControlCoreConnectionThread:"+socket.getLocalPort());
		this.rt = rt;
		this.socket = socket;
		this.commPort = commPort;
	}
	
	@Override
	public void run() {
		running = true;
		Socket clientSocket = null;
		// Clears any earlier server socket error when the accept loop starts.
		rt.returnToNormal(ControlCoreDataSourceRT.SERVER_EXCEPTION_EVENT);
		while(running) {
			try {
				// At the limit no accept happens; the loop sleeps and checks again until update
				// frees a slot.
				if(clients.size() < rt.getVo().getAllowedClients()) {
					clientSocket = socket.accept();
					ControlCoreClient client = new ControlCoreClient(this, rt, clientSocket, commPort, commPortLock);
					clients.add(client);
					client.startup();
				}
			} catch (IOException e1) {
				// Once shutdown has closed the socket, accept fails here; the running check keeps
				// that failure from raising an event.
				if(running)
				rt.raiseDataSourceEvent(ControlCoreDataSourceRT.SERVER_EXCEPTION_EVENT, new TranslatableMessage("controlcore.error.serverSocketError"));
			}
			try {
				// Pauses one second after each accept or failed accept; an interrupt during
				// shutdown ends the loop.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				if(running) {
					continue;
				}
				break;
			}
		}
		
		// Only the most recently accepted client socket is closed here.
		if(clientSocket != null && clientSocket.isConnected()) {
			try {
				clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		
	}
	public void startup() {
		// Set before start, so run's loop begins in the running state.
		running = true;
		this.start();
	}
	public void shutdown() {
		running = false;
		try {
			// Closing the socket makes a waiting accept fail, which lets run leave its loop.
			socket.close();
		} catch (IOException e) {
		}
		for(ControlCoreClient client : clients) {
			client.shutdown();
			client.interrupt();
		}
		
		try {
			Common.serialPortManager.close(commPort);
		} catch (SerialPortException e) {
			rt.raiseDataSourceEvent(ControlCoreDataSourceRT.SERVER_EXCEPTION_EVENT, new TranslatableMessage("event.serial.portError",
				commPort.getCommPortId(), e.getLocalizedMessage()));
		}
	}
	@Override
	public void update(Observable observable, Object arg) {
		// arg is the finished client passed by ControlCoreClientObservable.
		clients.remove(arg);
	}
	

}
