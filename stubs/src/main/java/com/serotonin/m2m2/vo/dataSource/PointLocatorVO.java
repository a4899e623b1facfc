// Stand-in for the host: the settings that locate a data point in its data source.
package com.serotonin.m2m2.vo.dataSource;

import com.serotonin.m2m2.rt.dataSource.PointLocatorRT;

public interface PointLocatorVO {
    PointLocatorRT<?> createRuntime();
}
