// Stand-in for the host: the REST model of a data source.
package com.serotonin.m2m2.web.mvc.rest.v1.model.dataSource;

import com.serotonin.m2m2.vo.dataSource.DataSourceVO;
import com.serotonin.m2m2.web.mvc.rest.v1.model.AbstractRestModel;

public abstract class AbstractDataSourceModel<T extends DataSourceVO<?>> extends AbstractRestModel<T> {
    public AbstractDataSourceModel(T data) {
        super(data);
    }
}
