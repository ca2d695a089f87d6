package com.xj.inxfit.home.bean;

/**
 * Empty base type for sport-screen rows; SportMenuAdapter picks a view type from each row's
 * subclass.
 */
public class SportBaseBean {
}
