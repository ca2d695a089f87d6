/*
 * Event payload that carries an alarm, its position in the list, and whether it is being added or
 * edited.
 */
package com.xj.inxfit.device.bean;

import com.teldazo.bean.Alarm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AlarmEvent implements Serializable {

  //新增闹钟
  public static final int ADD_MODEL = 1;
  //编辑闹钟
  public static final int EDIT_MODEL = 0;

  public Alarm alarm;

  public int alarmPosition;

  /**
   * Holds ADD_MODEL (1) or EDIT_MODEL (0). When it is left unset it reads 0, which means edit.
   */
  public int optionModel;
}
