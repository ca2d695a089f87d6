/*
 * Wraps a list of integer codes, empty at creation, stored as boxed Integer values and printed as
 * a list.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Language implements Serializable{
   public List<Integer> languages =new ArrayList<>();

   @Override
   public String toString() {
      return "Language{" +
              "languages=" + languages +
              '}';
   }
}
