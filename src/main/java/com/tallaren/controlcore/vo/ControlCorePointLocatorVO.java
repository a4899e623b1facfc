/*
 * Carries the settings of one data point as plain bean properties that the REST point locator
 * model reads and writes. createRuntime hands this object to a ControlCorePointLocatorRT; the
 * models test shows that runtime reports settable only once an update statement is present.
 */
package com.tallaren.controlcore.vo;

import com.serotonin.m2m2.vo.dataSource.PointLocatorVO;
import com.tallaren.controlcore.rt.ControlCorePointLocatorRT;

import org.apache.commons.lang3.StringUtils;

/**
 * Locates a data point of a Control Core data source.
 */
public class ControlCorePointLocatorVO implements PointLocatorVO {
    private String fieldName;
    private String timeOverrideName;
    private String updateStatement;
    private String dateParameterFormat;
    private boolean tableModifier;
    /**
     * The getter and setter pass the same array through without copying it, so a caller that
     * changes its elements changes the locator.
     */
    private int[] parameters;
    /**
     * Numeric type id; the REST model stores the code NUMERIC as 3 here.
     */
    private int dataTypeId;

    @Override
    public ControlCorePointLocatorRT createRuntime() {
        return new ControlCorePointLocatorRT(this);
    }

    /**
     * A point can be set when it has an update statement to write with.
     */
    public boolean isSettable() {
        // isNotBlank treats null, empty and whitespace-only text alike, so a statement of only
        // spaces still leaves the point read-only.
        return StringUtils.isNotBlank(updateStatement);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTimeOverrideName() {
        return timeOverrideName;
    }

    public void setTimeOverrideName(String timeOverrideName) {
        this.timeOverrideName = timeOverrideName;
    }

    public String getUpdateStatement() {
        return updateStatement;
    }

    public void setUpdateStatement(String updateStatement) {
        this.updateStatement = updateStatement;
    }

    public String getDateParameterFormat() {
        return dateParameterFormat;
    }

    public void setDateParameterFormat(String dateParameterFormat) {
        this.dateParameterFormat = dateParameterFormat;
    }

    public boolean isTableModifier() {
        return tableModifier;
    }

    public void setTableModifier(boolean tableModifier) {
        this.tableModifier = tableModifier;
    }

    public int[] getParameters() {
        return parameters;
    }

    public void setParameters(int[] parameters) {
        this.parameters = parameters;
    }

    public int getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }
}
