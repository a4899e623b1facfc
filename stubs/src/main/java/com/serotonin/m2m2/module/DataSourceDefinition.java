// Stand-in for the host: the module definition of a data source type.
package com.serotonin.m2m2.module;

import com.serotonin.m2m2.vo.dataSource.DataSourceVO;
import com.serotonin.m2m2.web.mvc.rest.v1.model.dataSource.AbstractDataSourceModel;

public abstract class DataSourceDefinition {
    public abstract String getDataSourceTypeName();

    public abstract String getDescriptionKey();

    protected abstract DataSourceVO<?> createDataSourceVO();

    public abstract String getEditPagePath();

    public abstract Class<?> getDwrClass();

    public abstract Class<? extends AbstractDataSourceModel<?>> getModelClass();

    /**
     * The host gets a new data source of this type through this call.
     */
    public DataSourceVO<?> newDataSourceVO() {
        return createDataSourceVO();
    }
}
