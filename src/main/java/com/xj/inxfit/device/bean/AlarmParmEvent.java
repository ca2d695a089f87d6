/*
 * Serializable pair of an alarm's label text and its weekday array, with getters and setters
 * generated by Lombok.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AlarmParmEvent implements Serializable {
  public String content;

  public int[] weeks;
}
