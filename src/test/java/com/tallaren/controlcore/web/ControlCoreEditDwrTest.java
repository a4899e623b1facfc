/*
 * Calls the save method with a different value for every setting and compares the model's JSON of
 * the returned object. Two settings swapped in the argument order or in the setters would make the
 * test fail.
 */
package com.tallaren.controlcore.web;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallaren.controlcore.vo.ControlCoreDataSourceModel;
import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;

import org.junit.Test;

public class ControlCoreEditDwrTest {

    @Test
    public void savesEachSettingOfThePage() {
        ControlCoreDataSourceVO saved = (ControlCoreDataSourceVO) new ControlCoreEditDwr().saveControlCoreDataSource(
                "/dev/ttyS2", 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        ObjectMapper mapper = new ObjectMapper();
        // The values 2 to 12 follow the argument order one to one, and key order does not matter
        // to the comparison.
        assertEquals(mapper.createObjectNode().put("commPortId", "/dev/ttyS2").put("baudRate", 2)
                .put("flowControlIn", 3).put("flowControlOut", 4).put("dataBits", 5).put("stopBits", 6)
                .put("parity", 7).put("readTimeout", 8).put("responseTimeout", 9).put("socketTimeout", 10)
                .put("allowedClients", 11).put("portNumber", 12),
                mapper.valueToTree(new ControlCoreDataSourceModel(saved)));
    }
}
