/*
 * Records, as three Serializable boolean flags, whether the step, distance and calorie targets
 * were met. All three default to false, and the setters and public fields write the same values,
 * so either route changes the state.
 */
package com.xj.inxfit.home.mvp.model;

import java.io.Serializable;

public class TargetCompleteBean implements Serializable {
    public boolean isCompleteStep;
    public boolean isCompleteDistance;
    public boolean isCompleteCalories;

    public boolean isCompleteStep() {
        return isCompleteStep;
    }

    public void setCompleteStep(boolean completeStep) {
        isCompleteStep = completeStep;
    }

    public boolean isCompleteDistance() {
        return isCompleteDistance;
    }

    public void setCompleteDistance(boolean completeDistance) {
        isCompleteDistance = completeDistance;
    }

    public boolean isCompleteCalories() {
        return isCompleteCalories;
    }

    public void setCompleteCalories(boolean completeCalories) {
        isCompleteCalories = completeCalories;
    }

    /**
     * Builds a readable dump of all three flags, with a field ordering matching the declarations,
     * for example TargetCompleteBean{isCompleteStep=true, isCompleteDistance=false,
     * isCompleteCalories=false}.
     */
    @Override
    public String toString() {
        return "TargetCompleteBean{" +
                "isCompleteStep=" + isCompleteStep +
                ", isCompleteDistance=" + isCompleteDistance +
                ", isCompleteCalories=" + isCompleteCalories +
                '}';
    }
}
