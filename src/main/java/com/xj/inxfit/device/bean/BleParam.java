/*
 * Result holder pairing an integer result code with untyped data and two further untyped slots,
 * etc and extra. The no-argument constructor leaves all three object fields null, and toString
 * prints all four fields.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BleParam implements Serializable {
  public Object data;
  public int resultCode;
  public Object etc;
  public Object extra;

  public BleParam(int resultCode, Object data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  public BleParam() {
  }

  @Override
  public String toString() {
    return "BleParam{" +
            "resultCode=" + resultCode +
            ", data=" + data +
            ", etc=" + etc +
            ", extra=" + extra +
            '}';
  }
}
