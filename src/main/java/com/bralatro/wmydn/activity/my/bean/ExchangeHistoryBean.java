/*
 * Public-field data holder for one exchange-history entry, rendered by ExchangeHistoryAdapter.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 兑换记录
 */
public class ExchangeHistoryBean {
    public String code;
    public String gameTime;
    public String createTime;
    /** 兑换类型: 1=平台福利 其他=CDK兑换 */
    public int codeType;
    /** CDK类型 */
    public int cdkType;
}
