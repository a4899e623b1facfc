// Stand-in for the host: the module definition of a REST model.
package com.serotonin.m2m2.module;

import com.serotonin.m2m2.web.mvc.rest.v1.model.AbstractRestModel;

public abstract class ModelDefinition {
    public abstract String getModelKey();

    public abstract String getModelTypeName();

    public abstract AbstractRestModel<?> createModel();

    public abstract boolean supportsClass(Class<?> clazz);

    public abstract Class<? extends AbstractRestModel<?>> getModelClass();
}
