/*
 * Holds one x value and a list of y values, with Lombok accessors; unlike its neighbours, it is
 * not Serializable.
 */
package com.xj.inxfit.device.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class N29TimePositionBean {

    public int x;
    public List<Integer> y;
}
