/*
 * Checks that the REST models copy JSON onto the VOs and write it back, and that a locator's
 * runtime becomes settable once an update statement is set.
 */
package com.tallaren.controlcore.vo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ControlCoreModelsTest {
    /**
     * A default ObjectMapper fails on unknown properties, so every JSON key in these tests must
     * match a model property.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void dataSourceModelReadsAndWritesTheVoSettings() throws Exception {
        String json = "{\"commPortId\":\"/dev/ttyS1\",\"baudRate\":19200,\"flowControlIn\":1,\"flowControlOut\":2,"
                + "\"dataBits\":7,\"stopBits\":2,\"parity\":3,\"readTimeout\":20,\"responseTimeout\":3000,"
                + "\"socketTimeout\":40,\"allowedClients\":5,\"portNumber\":5021}";
        ControlCoreDataSourceVO vo = new ControlCoreDataSourceVO();
        ControlCoreDataSourceModel model = new ControlCoreDataSourceModel(vo);
        // readerForUpdating fills the existing model instead of building a new one, so its setters
        // write through to vo.
        mapper.readerForUpdating(model).readValue(json);

        assertEquals("/dev/ttyS1", vo.getCommPortId());
        assertEquals(19200, vo.getBaudRate());
        assertEquals(5021, vo.getPortNumber());
        // Tree comparison ignores key order. A fresh model over the same vo must write back
        // exactly these twelve keys and values, no more.
        assertEquals(mapper.readTree(json), mapper.valueToTree(new ControlCoreDataSourceModel(vo)));
    }

    @Test
    public void pointLocatorModelReadsAndWritesTheLocator() throws Exception {
        ControlCorePointLocatorModel model = (ControlCorePointLocatorModel) new ControlCorePointLocatorModelDefinition().createModel();
        mapper.readerForUpdating(model).readValue("{\"fieldName\":\"f\",\"timeOverrideName\":\"t\","
                + "\"updateStatement\":\"u\",\"tableModifier\":true,\"parameters\":[1,2],"
                + "\"dateParameterFormat\":\"d\",\"dataType\":\"NUMERIC\"}");

        ControlCorePointLocatorVO vo = model.getData();
        // The code NUMERIC in the JSON is stored as the id 3.
        assertEquals(3, vo.getDataTypeId());
        assertEquals("f", vo.getFieldName());
        assertTrue(vo.isTableModifier());
        assertArrayEquals(new int[] { 1, 2 }, vo.getParameters());
        JsonNode written = mapper.valueToTree(model);
        // typeName is written although the input has no such key, so the model supplies it itself.
        assertEquals("PL.CONTROL_CORE", written.get("typeName").asText());
        assertEquals("u", written.get("updateStatement").asText());
        assertEquals("d", written.get("dateParameterFormat").asText());
    }

    @Test
    public void pointRuntimeIsSettableWithAnUpdateStatement() {
        ControlCorePointLocatorVO locator = new ControlCoreDataSourceVO().createPointLocator();
        // A new locator has no update statement, so its runtime is not settable.
        assertFalse(locator.createRuntime().isSettable());
        locator.setUpdateStatement("UPDATE t SET v = ?");
        assertTrue(locator.createRuntime().isSettable());
    }
}
