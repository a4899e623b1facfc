// Stand-in for the host: whoever sets a point's value.
package com.serotonin.m2m2.rt.dataImage;

public interface SetPointSource {
}
