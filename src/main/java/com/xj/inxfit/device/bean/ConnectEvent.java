/*
 * Carries one connection status code, which is one of the ten codes numbered 0 to 9, from
 * CONNECTING to DEVICE_RESET.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConnectEvent implements Serializable {
  /**
   * These are plain static fields rather than final constants, so receivers should compare
   * connectStatus against the fields themselves.
   */
  public static int CONNECTING = 0;
  public static int CONNECTED = 1;
  public static int DISCONNECT = 2;
  public static int CONNECT_TIMEOUT = 3;
  public static int CONNECT_COMPLETE = 4;
  public static int DEVICE_BIND_SUCCESS = 5;
  public static int DEVICE_UNBIND = 6;
  public static int DEVICE_SIMPLE_UNBIND = 7;
  public static int DEVICE_PRE_CONNECTED = 8;
  public static int DEVICE_RESET = 9;
  public int connectStatus;

  public ConnectEvent(int connectStatus) {
    this.connectStatus = connectStatus;
  }
}
