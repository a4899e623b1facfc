// Stand-in for the host: the runtime of a point locator.
package com.serotonin.m2m2.rt.dataSource;

import com.serotonin.m2m2.vo.dataSource.PointLocatorVO;

public abstract class PointLocatorRT<T extends PointLocatorVO> {
    protected final T vo;

    public PointLocatorRT(T vo) {
        this.vo = vo;
    }

    public abstract boolean isSettable();
}
