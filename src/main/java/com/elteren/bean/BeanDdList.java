package com.elteren.bean;

public class BeanDdList {


    public String oid;
    public String money;//金额
    public String loadtime;//放款时间
    /**
     * Defaults to 0, which reads as a refused loan when no state is set.
     */
    public int state;//当前状态 0:拒绝借款 1:等待审核 2:待放款 3:借款中 4:放款失败 5:已逾期 6:待确认 7:已还款 8:提前还款 9:取消借款
}
