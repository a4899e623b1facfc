// Stand-in for the host: a running data point.
package com.serotonin.m2m2.rt.dataImage;

public class DataPointRT {
}
