/*
 * Holds the settings of one data source as bean properties: the serial line parameters and the TCP
 * server parameters. The edit page's save method and the REST model fill them through the setters.
 * createDataSourceRT builds a running data source from this object, and createPointLocator gives a
 * blank locator for each new point. No setter checks a range, so any int, including 0 or a
 * negative value, is stored as given.
 */
package com.tallaren.controlcore.vo;

import com.serotonin.m2m2.vo.dataSource.DataSourceVO;
import com.tallaren.controlcore.rt.ControlCoreDataSourceRT;

/**
 * Settings of a Control Core data source: the serial line and the TCP server socket. The defaults
 * let a new data source run as is.
 */
public class ControlCoreDataSourceVO extends DataSourceVO<ControlCoreDataSourceVO> {
    /**
     * Path or name of the serial port, null until set. The tests use a FIFO or a regular file path
     * here, and a second data source on a port that is already owned fails to connect.
     */
    private String commPortId;
    private int baudRate = 9600;
    private int flowControlIn;
    private int flowControlOut;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity;
    /**
     * Milliseconds slept between polls of the serial line.
     */
    private int readTimeout = 10;
    /**
     * Milliseconds to wait for the serial answer to start.
     */
    private int responseTimeout = 1000;
    /**
     * Stays 0 unless set; the edit page and the REST model carry it like the other settings.
     */
    private int socketTimeout;
    /**
     * TCP clients served at once.
     */
    private int allowedClients = 1;
    /**
     * The TCP port that the clients connect to.
     */
    private int portNumber = 5020;

    /**
     * Each call makes a new runtime bound to this object. The data source test builds a second one
     * on a line already held, and its connect returns false.
     */
    @Override
    public ControlCoreDataSourceRT createDataSourceRT() {
        return new ControlCoreDataSourceRT(this);
    }

    /**
     * Returns a fresh locator with no update statement, so the point is not settable until one is
     * set.
     */
    @Override
    public ControlCorePointLocatorVO createPointLocator() {
        return new ControlCorePointLocatorVO();
    }

    public String getCommPortId() {
        return commPortId;
    }

    public void setCommPortId(String commPortId) {
        this.commPortId = commPortId;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getFlowControlIn() {
        return flowControlIn;
    }

    public void setFlowControlIn(int flowControlIn) {
        this.flowControlIn = flowControlIn;
    }

    public int getFlowControlOut() {
        return flowControlOut;
    }

    public void setFlowControlOut(int flowControlOut) {
        this.flowControlOut = flowControlOut;
    }

    public int getDataBits() {
        return dataBits;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    public void setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getAllowedClients() {
        return allowedClients;
    }

    public void setAllowedClients(int allowedClients) {
        this.allowedClients = allowedClients;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }
}
