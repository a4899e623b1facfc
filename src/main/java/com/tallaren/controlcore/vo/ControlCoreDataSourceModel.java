/*
 * Exposes the settings of a ControlCoreDataSourceVO to the REST layer as JSON properties. Every
 * getter and setter forwards straight to the matching accessor on the wrapped data object held by
 * AbstractDataSourceModel. Reading or writing a property therefore reads or changes that object.
 * No value is checked or converted here. Serial-line settings (port id, baud rate, flow control,
 * data and stop bits, parity) and socket settings (socket timeout, allowed clients, port number)
 * travel together through the same wrapped object, next to the read and response timeouts.
 */
package com.tallaren.controlcore.vo;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.serotonin.m2m2.web.mvc.rest.v1.model.dataSource.AbstractDataSourceModel;

public class ControlCoreDataSourceModel extends AbstractDataSourceModel<ControlCoreDataSourceVO> {

    /**
     * The no-argument form wraps a new default ControlCoreDataSourceVO, which gives Jackson an
     * instance to fill through the setters below when it builds a model from JSON.
     */
    public ControlCoreDataSourceModel() {
        super(new ControlCoreDataSourceVO());
    }

    /**
     * Builds the model around a VO the caller supplies, instead of a default one.
     */
    public ControlCoreDataSourceModel(ControlCoreDataSourceVO data) {
        super(data);
    }

    @JsonGetter("commPortId")
    public String getCommPortId() {
        return data.getCommPortId();
    }

    @JsonSetter("commPortId")
    public void setCommPortId(String commPortId) {
        data.setCommPortId(commPortId);
    }

    /**
     * Numeric settings are plain ints passed through unchanged, and this class enforces no range
     * or allowed-value rule for baud rate, bits or parity.
     */
    @JsonGetter("baudRate")
    public int getBaudRate() {
        return data.getBaudRate();
    }

    @JsonSetter("baudRate")
    public void setBaudRate(int baudRate) {
        data.setBaudRate(baudRate);
    }

    @JsonGetter("flowControlIn")
    public int getFlowControlIn() {
        return data.getFlowControlIn();
    }

    @JsonSetter("flowControlIn")
    public void setFlowControlIn(int flowControlIn) {
        data.setFlowControlIn(flowControlIn);
    }

    @JsonGetter("flowControlOut")
    public int getFlowControlOut() {
        return data.getFlowControlOut();
    }

    @JsonSetter("flowControlOut")
    public void setFlowControlOut(int flowControlOut) {
        data.setFlowControlOut(flowControlOut);
    }

    @JsonGetter("dataBits")
    public int getDataBits() {
        return data.getDataBits();
    }

    @JsonSetter("dataBits")
    public void setDataBits(int dataBits) {
        data.setDataBits(dataBits);
    }

    @JsonGetter("stopBits")
    public int getStopBits() {
        return data.getStopBits();
    }

    @JsonSetter("stopBits")
    public void setStopBits(int stopBits) {
        data.setStopBits(stopBits);
    }

    @JsonGetter("parity")
    public int getParity() {
        return data.getParity();
    }

    @JsonSetter("parity")
    public void setParity(int parity) {
        data.setParity(parity);
    }

    @JsonGetter("readTimeout")
    public int getReadTimeout() {
        return data.getReadTimeout();
    }

    @JsonSetter("readTimeout")
    public void setReadTimeout(int readTimeout) {
        data.setReadTimeout(readTimeout);
    }

    @JsonGetter("responseTimeout")
    public int getResponseTimeout() {
        return data.getResponseTimeout();
    }

    @JsonSetter("responseTimeout")
    public void setResponseTimeout(int responseTimeout) {
        data.setResponseTimeout(responseTimeout);
    }

    @JsonGetter("socketTimeout")
    public int getSocketTimeout() {
        return data.getSocketTimeout();
    }

    @JsonSetter("socketTimeout")
    public void setSocketTimeout(int socketTimeout) {
        data.setSocketTimeout(socketTimeout);
    }

    @JsonGetter("allowedClients")
    public int getAllowedClients() {
        return data.getAllowedClients();
    }

    @JsonSetter("allowedClients")
    public void setAllowedClients(int allowedClients) {
        data.setAllowedClients(allowedClients);
    }

    /**
     * Each JSON name matches its accessor, so a client that sends {"portNumber": 1000} has
     * setPortNumber hand 1000 to the VO as it arrived.
     */
    @JsonGetter("portNumber")
    public int getPortNumber() {
        return data.getPortNumber();
    }

    @JsonSetter("portNumber")
    public void setPortNumber(int portNumber) {
        data.setPortNumber(portNumber);
    }
}
