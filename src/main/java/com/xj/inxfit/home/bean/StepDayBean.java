/*
 * Carries one day's step count, its per-entry details and a goal for the BaseDayBean built with 0,
 * along with a flag that limits the refresh to the step number.
 */
package com.xj.inxfit.home.bean;

import com.xj.inxfit.db.UserImpl;

import java.util.List;

public class StepDayBean extends BaseDayBean {
    public int step;//当天步数
    public List<Integer> stepDetails;
    public int goalStep;
    public boolean onlyRefreshStepNumber;//是否只刷新步数

    public StepDayBean() {
        super(0);
        // The goal is read once, here, from the current user; with no current user it stays 0, and
        // later changes to the user's target reach this bean only through setGoalStep.
        if (UserImpl.getCurrentUser() != null) {
            goalStep = UserImpl.getCurrentUser().stepsTarget;
        }
    }

    public int getGoalStep() {
        return goalStep;
    }

    public void setGoalStep(int goalStep) {
        this.goalStep = goalStep;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public List<Integer> getStepDetails() {
        return stepDetails;
    }

    public void setStepDetails(List<Integer> stepDetails) {
        this.stepDetails = stepDetails;
    }

    public boolean isOnlyRefreshStepNumber() {
        return onlyRefreshStepNumber;
    }

    public void setOnlyRefreshStepNumber(boolean onlyRefreshStepNumber) {
        this.onlyRefreshStepNumber = onlyRefreshStepNumber;
    }
}
