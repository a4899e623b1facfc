// Stand-in for the host: the REST model of a point locator.
package com.serotonin.m2m2.web.mvc.rest.v1.model.dataPoint;

import com.serotonin.m2m2.vo.dataSource.PointLocatorVO;
import com.serotonin.m2m2.web.mvc.rest.v1.model.AbstractRestModel;

public abstract class PointLocatorModel<T extends PointLocatorVO> extends AbstractRestModel<T> {
    public PointLocatorModel(T data) {
        super(data);
    }

    public abstract String getTypeName();
}
