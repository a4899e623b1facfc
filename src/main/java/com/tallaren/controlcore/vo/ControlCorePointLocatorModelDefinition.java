/*
 * Registers ControlCorePointLocatorModel with the module system under the type name
 * PL.CONTROL_CORE and produces empty models on request.
 */
package com.tallaren.controlcore.vo;

import com.serotonin.m2m2.module.ModelDefinition;
import com.serotonin.m2m2.web.mvc.rest.v1.model.AbstractRestModel;

public class ControlCorePointLocatorModelDefinition extends ModelDefinition {

    public static final String TYPE_NAME = "PL.CONTROL_CORE";

    @Override
    public String getModelKey() {
        return "";
    }

    @Override
    public String getModelTypeName() {
        return TYPE_NAME;
    }

    @Override
    public AbstractRestModel<?> createModel() {
        return new ControlCorePointLocatorModel(new ControlCorePointLocatorVO());
    }

    @Override
    public boolean supportsClass(Class<?> clazz) {
        return ControlCorePointLocatorModel.class.equals(clazz);
    }

    @Override
    public Class<? extends AbstractRestModel<?>> getModelClass() {
        return ControlCorePointLocatorModel.class;
    }
}
