// Stand-in for the host: the base of the edit pages' DWR classes; its save stores nothing and
// hands the data source back as saved.
package com.serotonin.m2m2.web.dwr;

import com.serotonin.m2m2.vo.dataSource.DataSourceVO;

public abstract class DataSourceEditDwr {
    protected DataSourceVO<?> saveDataSource(DataSourceVO<?> ds) {
        return ds;
    }
}
