/*
 * Empty serializable class with no fields or methods.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
}
