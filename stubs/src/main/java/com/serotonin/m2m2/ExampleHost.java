// Example, a stand-in for the host's part: starts one Control Core data source on the serial line
// and TCP port given as arguments, and stops it at Enter or end of input.
package com.serotonin.m2m2;

import com.serotonin.m2m2.rt.dataSource.EventDataSource;
import com.tallaren.controlcore.ControlCoreDataSourceDefinition;
import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;

import java.io.IOException;

public class ExampleHost {
    public static void main(String[] args) throws IOException {
        ControlCoreDataSourceVO vo = (ControlCoreDataSourceVO) new ControlCoreDataSourceDefinition().newDataSourceVO();
        vo.setCommPortId(args[0]);
        vo.setPortNumber(Integer.parseInt(args[1]));
        EventDataSource<ControlCoreDataSourceVO> rt = vo.createDataSourceRT();
        rt.initialize();
        System.out.println("Serial line " + args[0] + ", TCP port " + args[1] + ". Press Enter to stop.");
        System.in.read();
        rt.terminate();
    }
}
