// Stand-in for the host: a point value with its time.
package com.serotonin.m2m2.rt.dataImage;

public class PointValueTime {
}
