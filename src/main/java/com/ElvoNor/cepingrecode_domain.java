/*
 * Holds one assessment report record that zhiyuancepingadapter binds to a list row. The plan name
 * and end time are shown, while the pay state, exam key, plan id and expenses feed the preview and
 * share actions.
 */
package com.ElvoNor;

public class cepingrecode_domain {
    String EXAM_END_TIME;
    String PLAN_NAME;
    String EXPENSES;
    /**
     * The adapter compares this with a string resource through equals, so it must be non-null
     * before its row's preview icon is tapped.
     */
    String IS_PAY;
    /**
     * The exam key and plan id are concatenated as-is into the report download URL query, with no
     * encoding.
     */
    String EXAM_KEY;
    String plan_id;//计划id

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getEXAM_END_TIME() {
        return EXAM_END_TIME;
    }

    public void setEXAM_END_TIME(String EXAM_END_TIME) {
        this.EXAM_END_TIME = EXAM_END_TIME;
    }

    public String getPLAN_NAME() {
        return PLAN_NAME;
    }

    public void setPLAN_NAME(String PLAN_NAME) {
        this.PLAN_NAME = PLAN_NAME;
    }

    public String getEXPENSES() {
        return EXPENSES;
    }

    public void setEXPENSES(String EXPENSES) {
        this.EXPENSES = EXPENSES;
    }

    public String getIS_PAY() {
        return IS_PAY;
    }

    public void setIS_PAY(String IS_PAY) {
        this.IS_PAY = IS_PAY;
    }

    public String getEXAM_KEY() {
        return EXAM_KEY;
    }

    public void setEXAM_KEY(String EXAM_KEY) {
        this.EXAM_KEY = EXAM_KEY;
    }

    @Override
    public String toString() {
        return "cepingrecode_domain{" +
                "EXAM_END_TIME='" + EXAM_END_TIME + '\'' +
                ", PLAN_NAME='" + PLAN_NAME + '\'' +
                ", EXPENSES='" + EXPENSES + '\'' +
                ", IS_PAY='" + IS_PAY + '\'' +
                ", EXAM_KEY='" + EXAM_KEY + '\'' +
                ", plan_id='" + plan_id + '\'' +
                '}';
    }
}
