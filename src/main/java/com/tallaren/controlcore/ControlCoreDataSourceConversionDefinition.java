/*
 * Hooks into the platform's DWR conversion step but registers no conversions.
 */
package com.tallaren.controlcore;

import com.serotonin.m2m2.module.DwrConversionDefinition;

public class ControlCoreDataSourceConversionDefinition extends DwrConversionDefinition {

    @Override
    public void addConversions() {}

}
