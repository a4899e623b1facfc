/*
 * Runtime data source that claims a serial port, opens a listening server socket and hands both to
 * a ControlCoreConnectionThread, which connect starts. initialize calls connect first, clears the
 * exception event only on success, and then runs the base initialization. Every failure in connect
 * raises DATA_SOURCE_EXCEPTION_EVENT and releases whatever was opened. terminate stops the thread
 * after the base shutdown. Writes to points are accepted but do nothing. The two public helpers
 * stamp events with the current time for callers outside this class.
 */
package com.tallaren.controlcore.rt;

import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;
import com.tallaren.mango.io.serial.SerialPortProxy;
import com.serotonin.m2m2.Common;
import com.serotonin.m2m2.i18n.TranslatableMessage;
import com.serotonin.m2m2.rt.dataImage.DataPointRT;
import com.serotonin.m2m2.rt.dataImage.PointValueTime;
import com.serotonin.m2m2.rt.dataImage.SetPointSource;
import com.serotonin.m2m2.rt.dataSource.EventDataSource;

import java.net.ServerSocket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControlCoreDataSourceRT extends EventDataSource<ControlCoreDataSourceVO> {
  /**
   * Event ids passed to raiseEvent and returnToNormal; connect itself raises only
   * DATA_SOURCE_EXCEPTION_EVENT.
   */
  public static final int DATA_SOURCE_EXCEPTION_EVENT = 1;
  public static final int SERVER_EXCEPTION_EVENT = 2;
  public static final int CLIENT_EXCEPTION_EVENT = 3;

  private final Log log = LogFactory.getLog(ControlCoreDataSourceRT.class);
  /**
   * Assigned in connect just before the thread starts; it stays null if connect failed earlier,
   * which terminate checks.
   */
  private ControlCoreConnectionThread server;

  public ControlCoreDataSourceRT(ControlCoreDataSourceVO vo) {
    super(vo);
  }

  /**
   * Opens the serial port and the server socket
   *
   * @return true on success, false if the port is already in use or opening failed
   */
  public boolean connect() {
    ControlCoreDataSourceVO vo = this.getVo();
    ServerSocket socket = null;
    SerialPortProxy port = null;
    boolean connected = false;
    try {
      // The ownership check comes before anything is opened, so the early return needs no cleanup.
      if (Common.serialPortManager.portOwned(vo.getCommPortId())) {
        // The port is already in use. Cannot recover from this, so just return.
        raiseEvent(DATA_SOURCE_EXCEPTION_EVENT, System.currentTimeMillis(), true, new TranslatableMessage(
            "event.serial.portInUse", vo.getCommPortId()));
        return false;
      } else {
        try {
          port = Common.serialPortManager.open("ControlCoreDataSource", vo.getCommPortId(), vo.getBaudRate(),
              vo.getFlowControlIn(), vo.getFlowControlOut(), vo.getDataBits(), vo.getStopBits(), vo.getParity());
        } catch (Exception e) {
          raiseEvent(DATA_SOURCE_EXCEPTION_EVENT, System.currentTimeMillis(), true, new TranslatableMessage(
              "event.serial.portError", vo.getCommPortId(), e.getLocalizedMessage()));
          // Nothing else is open yet, so returning here leaks nothing.
          return false;
        }

        // The socket is opened after the serial port, so a socket failure reaches the cleanup
        // below with the port still set and closes it.
        socket = new ServerSocket(this.getVo().getPortNumber());
        socket.setReuseAddress(true);
        // A timeout of 0 lets accept block with no limit.
        socket.setSoTimeout(0);

        server = new ControlCoreConnectionThread(this, socket, port);
        server.startup();
      }
      // Reached only when the thread's startup returned without throwing.
      connected = true;

    } catch (Exception e) {
      log.debug("Error while initializing data source", e);
      // Exceptions with no message are reported as "Unknown" so the event text is never null.
      String msg = e.getMessage();
      if (msg == null)
        msg = "Unknown";
      raiseEvent(DATA_SOURCE_EXCEPTION_EVENT, System.currentTimeMillis(), true, new TranslatableMessage(
          "event.serial.connectFailed", msg));
    }

    // Releases anything opened when a later step failed. Exceptions from closing are swallowed so
    // the event already raised stays the reported cause.
    if (!connected) {
      try {
        if (socket != null)
          socket.close();
      } catch (Exception e1) {
      }

      try {
        if (port != null)
          Common.serialPortManager.close(port);
      } catch (Exception e1) {
      }
    }

    return connected;
  }

  @Override
  public void initialize() {
    // When the connection fails the exception event stays active and base initialization still
    // runs.
    boolean connected = connect();
    if (connected)
      this.returnToNormal(DATA_SOURCE_EXCEPTION_EVENT, System.currentTimeMillis());

    super.initialize();
  }

  @Override
  public void terminate() {
    // The base shutdown runs first; the thread is then asked to stop and interrupted in case it is
    // blocked, for example in accept.
    super.terminate();
    if (server != null) {
      server.shutdown();
      server.interrupt();
    }
  }

  @Override
  public void setPointValueImpl(DataPointRT dataPoint, PointValueTime valueTime, SetPointSource source) {
    // No action is taken on set
  }

  public void returnToNormal(int eventId) {
    this.returnToNormal(eventId, System.currentTimeMillis());
  }

  public void raiseDataSourceEvent(int eventId, TranslatableMessage message) {
    this.raiseEvent(eventId, System.currentTimeMillis(), true, message);
  }
}
