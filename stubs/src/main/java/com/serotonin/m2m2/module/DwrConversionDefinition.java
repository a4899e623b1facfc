// Stand-in for the host: the module definition that adds DWR conversions.
package com.serotonin.m2m2.module;

public abstract class DwrConversionDefinition {
    public abstract void addConversions();
}
