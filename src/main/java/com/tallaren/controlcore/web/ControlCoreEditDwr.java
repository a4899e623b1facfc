/*
 * Builds a data source from the edit page's twelve settings and passes it to the inherited save.
 */
package com.tallaren.controlcore.web;

import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;
import com.serotonin.m2m2.vo.dataSource.DataSourceVO;
import com.serotonin.m2m2.web.dwr.DataSourceEditDwr;

/**
 * Called by web/editControlCore.jsp to save the data source's settings.
 */
public class ControlCoreEditDwr extends DataSourceEditDwr {

    /**
     * Each argument is stored unchanged, with no range checks, and the result is whatever
     * saveDataSource returns. The arguments are matched by position, so their order here must
     * match the page's call.
     */
    public DataSourceVO<?> saveControlCoreDataSource(String commPortId, int baudRate, int flowControlIn,
            int flowControlOut, int dataBits, int stopBits, int parity, int readTimeout,
            int responseTimeout, int socketTimeout, int allowedClients, int portNumber) {
        // A new object is built on each save rather than an existing one being updated.
        ControlCoreDataSourceVO ds = new ControlCoreDataSourceVO();
        ds.setCommPortId(commPortId);
        ds.setBaudRate(baudRate);
        ds.setFlowControlIn(flowControlIn);
        ds.setFlowControlOut(flowControlOut);
        ds.setDataBits(dataBits);
        ds.setStopBits(stopBits);
        ds.setParity(parity);
        ds.setReadTimeout(readTimeout);
        ds.setResponseTimeout(responseTimeout);
        ds.setSocketTimeout(socketTimeout);
        ds.setAllowedClients(allowedClients);
        ds.setPortNumber(portNumber);
        return saveDataSource(ds);
    }
}
