/*
 * A serializable withdrawal account record with five string fields and plain getters and setters.
 * Nothing here checks or converts them, so type is compared as text.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：提现账户（银行卡或支付宝）
 */
public class BankCardVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized class identity stable, instead of letting it
     * be computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;// 账户ID
    private String type;// 账户类型，同 AccountType.getType()
    private String account;// 账号
    private String bank_name;// 银行名称
    private String name;// 户名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
