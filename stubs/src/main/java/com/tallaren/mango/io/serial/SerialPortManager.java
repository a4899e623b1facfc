// Stand-in for the host: opens serial lines by their device file path, each owned until closed.
package com.tallaren.mango.io.serial;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

public class SerialPortManager {
    private final Set<String> ownedPorts = new HashSet<>();

    public synchronized boolean portOwned(String commPortId) {
        return ownedPorts.contains(commPortId);
    }

    public synchronized SerialPortProxy open(String owner, String commPortId, int baudRate, int flowControlIn,
            int flowControlOut, int dataBits, int stopBits, int parity) throws SerialPortException {
        if (ownedPorts.contains(commPortId))
            throw new SerialPortException("Port " + commPortId + " is already owned");
        File device = new File(commPortId);
        if (!device.exists())
            throw new SerialPortException("Port " + commPortId + " does not exist");
        try {
            SerialPortProxy port = new SerialPortProxy(commPortId, new RandomAccessFile(device, "rw"));
            ownedPorts.add(commPortId);
            return port;
        } catch (IOException e) {
            throw new SerialPortException(e.getMessage());
        }
    }

    public synchronized void close(SerialPortProxy port) throws SerialPortException {
        ownedPorts.remove(port.getCommPortId());
        try {
            port.close();
        } catch (IOException e) {
            throw new SerialPortException(e.getMessage());
        }
    }
}
