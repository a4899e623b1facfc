/*
 * Registers the CONTROL_CORE data source type with the platform's module system. It tells the
 * platform how to create this type's settings object, which JSP page and DWR class serve its
 * editor, which REST model class represents it, and which translation key describes it.
 */
package com.tallaren.controlcore;

import com.tallaren.controlcore.vo.ControlCoreDataSourceModel;
import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;
import com.tallaren.controlcore.web.ControlCoreEditDwr;
import com.serotonin.m2m2.module.DataSourceDefinition;
import com.serotonin.m2m2.vo.dataSource.DataSourceVO;
import com.serotonin.m2m2.web.mvc.rest.v1.model.dataSource.AbstractDataSourceModel;

public class ControlCoreDataSourceDefinition extends DataSourceDefinition {

    /**
     * Returned by getDataSourceTypeName as the key that identifies this data source type.
     */
    public static final String DATA_SOURCE_TYPE = "CONTROL_CORE"; 

    @Override
    public String getDataSourceTypeName() {
        return DATA_SOURCE_TYPE;
    }

    @Override
    public String getDescriptionKey() {
        return "dsEdit.controlcore.desc";
    }

    @Override
    protected DataSourceVO<?> createDataSourceVO() {
        return new ControlCoreDataSourceVO();
    }

    @Override
    public String getEditPagePath() {
        return "web/editControlCore.jsp";
    }

    @Override
    public Class<?> getDwrClass() {
        return ControlCoreEditDwr.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends AbstractDataSourceModel<?>> getModelClass() {
        return ControlCoreDataSourceModel.class;
    }
}
