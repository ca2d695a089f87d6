/*
 * Serializable value holder for one goal type and its target values.
 */
package com.xj.inxfit.bean

import java.io.Serializable

data class UserGoalBean(
    val type: Int,
    val steps: Int,
    val duration: Int,
    val calories: Int,
    val distance: Int,
    val weight: Double,
) : Serializable
