// Stand-in for the host: the settings of a data source.
package com.serotonin.m2m2.vo.dataSource;

import com.serotonin.m2m2.rt.dataSource.EventDataSource;

public abstract class DataSourceVO<T extends DataSourceVO<T>> {
    public abstract EventDataSource<T> createDataSourceRT();

    public abstract PointLocatorVO createPointLocator();
}
