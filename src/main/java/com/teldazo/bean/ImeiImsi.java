/*
 * Holds two strings and has no toString, so printing it shows the default Object form.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class ImeiImsi implements Serializable{
   public String imei;
   public String imsi;
}
