/*
 * One selectable color choice for ChoseColorAdapter, made of a drawable resource id, a text color
 * and a selection flag.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ColorBean implements Serializable {
  public int drawable;
  public int textColor;
  public boolean isSelected;
}
