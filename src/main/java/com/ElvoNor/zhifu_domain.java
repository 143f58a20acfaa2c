/*
 * Models a paged reply made of totalpage, code and msg strings plus a list of DataBean rows. Each
 * row holds a date, a consume amount and its explanation, a fill amount and its explanation, and
 * an evaluation type. Every value, counts and amounts included, stays a string, so any sum or page
 * arithmetic needs parsing first.
 */
package com.ElvoNor;

import java.util.List;

public class zhifu_domain {

    private String totalpage;
    private String code;
    private String msg;

    /**
     * The same list reference is stored and returned, so changes made through getData show up in
     * this object; it stays null until setData is called.
     */
    private List<DataBean> data;

    public String getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, a row can be created without an outer zhifu_domain instance; its toString
     * lists all six fields, while the outer class keeps Object's default toString.
     */
    public static class DataBean {
        private String DATE;
        private String CONSUME_AMOUNT;
        private String CONSUME_EXPLAIN;
        private String EVALUATION_TYPE;
        private String FILL_AMOUNT;
        private String FILL_EXPLAIN;

        public String getFILL_AMOUNT() {
            return FILL_AMOUNT;
        }

        public void setFILL_AMOUNT(String FILL_AMOUNT) {
            this.FILL_AMOUNT = FILL_AMOUNT;
        }

        public String getFILL_EXPLAIN() {
            return FILL_EXPLAIN;
        }

        public void setFILL_EXPLAIN(String FILL_EXPLAIN) {
            this.FILL_EXPLAIN = FILL_EXPLAIN;
        }

        public String getDATE() {
            return DATE;
        }

        public void setDATE(String DATE) {
            this.DATE = DATE;
        }

        public String getCONSUME_AMOUNT() {
            return CONSUME_AMOUNT;
        }

        public void setCONSUME_AMOUNT(String CONSUME_AMOUNT) {
            this.CONSUME_AMOUNT = CONSUME_AMOUNT;
        }

        public String getCONSUME_EXPLAIN() {
            return CONSUME_EXPLAIN;
        }

        public void setCONSUME_EXPLAIN(String CONSUME_EXPLAIN) {
            this.CONSUME_EXPLAIN = CONSUME_EXPLAIN;
        }

        public String getEVALUATION_TYPE() {
            return EVALUATION_TYPE;
        }

        public void setEVALUATION_TYPE(String EVALUATION_TYPE) {
            this.EVALUATION_TYPE = EVALUATION_TYPE;
        }

        @Override
        public String toString() {
            return "DataBean [DATE=" + DATE + ", CONSUME_AMOUNT="
                    + CONSUME_AMOUNT + ", CONSUME_EXPLAIN=" + CONSUME_EXPLAIN
                    + ", EVALUATION_TYPE=" + EVALUATION_TYPE
                    + ", FILL_AMOUNT=" + FILL_AMOUNT + ", FILL_EXPLAIN="
                    + FILL_EXPLAIN + "]";
        }

    }
}
