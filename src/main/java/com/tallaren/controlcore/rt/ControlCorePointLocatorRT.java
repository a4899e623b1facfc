/*
 * Runtime point locator whose settable flag and configuration come straight from its
 * ControlCorePointLocatorVO.
 */
package com.tallaren.controlcore.rt;

import com.tallaren.controlcore.vo.ControlCorePointLocatorVO;
import com.serotonin.m2m2.rt.dataSource.PointLocatorRT;

public class ControlCorePointLocatorRT extends PointLocatorRT<ControlCorePointLocatorVO> {

  public ControlCorePointLocatorRT(ControlCorePointLocatorVO vo) {
    super(vo);
  }

  @Override
  public boolean isSettable() {
    return vo.isSettable();
  }

  /**
   * Returns the same VO the locator was built with, not a copy.
   */
  public ControlCorePointLocatorVO getVO() {
    return vo;
  }
}
