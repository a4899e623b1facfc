/*
 * Maps the fields of a ControlCorePointLocatorVO to JSON properties and CSV columns, forwarding
 * each accessor to the wrapped data object. The CSV order values 15 and 18 to 23 fix where these
 * columns fall in the CSV layout. getTypeName and the CSV entity use the same constant that
 * ControlCorePointLocatorModelDefinition reports, which ties this model to that definition. The
 * data type arrives as a text code and is turned into a numeric id before it reaches the VO.
 */
package com.tallaren.controlcore.vo;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.serotonin.m2m2.DataTypes;
import com.serotonin.m2m2.web.mvc.rest.v1.csv.CSVColumnGetter;
import com.serotonin.m2m2.web.mvc.rest.v1.csv.CSVColumnSetter;
import com.serotonin.m2m2.web.mvc.rest.v1.csv.CSVEntity;
import com.serotonin.m2m2.web.mvc.rest.v1.model.dataPoint.PointLocatorModel;

/**
 * The CSV type is registered under the same constant that getTypeName returns, so the CSV entity
 * name and the REST type name stay equal.
 */
@CSVEntity(typeName = ControlCorePointLocatorModelDefinition.TYPE_NAME)
public class ControlCorePointLocatorModel extends PointLocatorModel<ControlCorePointLocatorVO> {

    public ControlCorePointLocatorModel(ControlCorePointLocatorVO data)  {
        super(data);
    }

    /**
     * Starts from a default VO, so a model can be created empty and then filled by the JSON or CSV
     * setters.
     */
    public ControlCorePointLocatorModel() {
        super(new ControlCorePointLocatorVO());
    }

    @Override
    public String getTypeName() {
        return ControlCorePointLocatorModelDefinition.TYPE_NAME;
    }

    @JsonGetter("fieldName")
    @CSVColumnGetter(order = 18, header = "fieldName")
    public String getFieldName() {
        return data.getFieldName();
    }

    @JsonSetter("fieldName")
    @CSVColumnSetter(order = 18, header = "fieldName")
    public void setFieldName(String fieldName) {
        data.setFieldName(fieldName);
    }

    @JsonGetter("timeOverrideName")
    @CSVColumnGetter(order = 19, header = "timeOverrideName")
    public String getTimeOverrideName() {
        return data.getTimeOverrideName();
    }

    @JsonSetter("timeOverrideName")
    @CSVColumnSetter(order = 19, header = "timeOverrideName")
    public void setTimeOverrideName(String timeOverrideName) {
        data.setTimeOverrideName(timeOverrideName);
    }

    @JsonGetter("updateStatement")
    @CSVColumnGetter(order = 20, header = "updateStatement")
    public String getUpdateStatement() {
        return data.getUpdateStatement();
    }

    @JsonSetter("updateStatement")
    @CSVColumnSetter(order = 20, header = "updateStatement")
    public void setUpdateStatement(String updateStatement) {
        this.data.setUpdateStatement(updateStatement);
    }

    /**
     * This boolean property uses the is- getter form, while JSON and CSV both name it
     * tableModifier.
     */
    @JsonGetter("tableModifier")
    @CSVColumnGetter(order = 21, header = "tableModifier")
    public boolean isTableModifier() {
        return this.data.isTableModifier();
    }

    @JsonSetter("tableModifier")
    @CSVColumnSetter(order = 21, header = "tableModifier")
    public void setTableModifier(boolean tableModifier) {
        this.data.setTableModifier(tableModifier);
    }

    /**
     * The parameters array goes to and from the VO with no check here on its length or contents.
     */
    @JsonGetter("parameters")
    @CSVColumnGetter(order = 22, header = "parameters")
    public int[] getParameters() {
        return this.data.getParameters();
    }

    @JsonSetter("parameters")
    @CSVColumnSetter(order = 22, header = "parameters")
    public void setParameters(int[] parameters) {
        this.data.setParameters(parameters);
    }

    @JsonGetter("dateParameterFormat")
    @CSVColumnGetter(order = 23, header = "dateParameterFormat")
    public String getDateParameterFormat() {
        return this.data.getDateParameterFormat();
    }

    @JsonSetter("dateParameterFormat")
    @CSVColumnSetter(order = 23, header = "dateParameterFormat")
    public void setDateParameterFormat(String dateParameterFormat) {
        this.data.setDateParameterFormat(dateParameterFormat);
    }

    /**
     * Takes the data type as a text code, looks up its numeric id through DataTypes.CODES and
     * stores that id in the VO. Its CSV column uses order 15, which is lower than every other
     * column declared here.
     */
    @JsonSetter("dataType")
    @CSVColumnSetter(order = 15, header = "dataType")
    public void setDataTypeId(String dataType) {
        this.data.setDataTypeId(DataTypes.CODES.getId(dataType));
    }

}
