/*
 * Holds a wallet notice about a cash-out or a recharge: amounts, bank details, timestamps, a
 * status string, a success flag and a sub-type read from the payload's type key. parseData copies
 * ten keys from the payload into the fields and packData writes the same ten keys back, so both
 * lists must change together when a key is added. getDesc builds the notice title from three of
 * those fields: the sub-type, success and status.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TransferNoticeAttachment extends CustomAttachment {


    private Double money;
    private String bankCard;
    private Long createTime;

    public String getDesc() {
        // Only CASH_OUT selects the cash-out titles; every other sub-type, RECHARGE or null, falls
        // to the recharge titles, and calling equals on the constant keeps a null type_child from
        // throwing. Example: type CASH_OUT, success true and status CASH_OUT_IN give the
        // in-progress cash-out title; the same with status CASH_OUT_FINISH gives the cash-out
        // success title; success false gives the cash-out failure title whatever the status.
        if (CASH_OUT.equals(type_child)) {
            if (success) {
                if (CASH_OUT_IN.equals(status))
                    return "零钱提现中通知";
                else
                    return "零钱提现成功通知";
            } else
                return "零钱提现失败通知";
        } else {
            // Status plays no part for recharges: only success picks between the success and
            // failure titles.
            if (success)
                return "零钱充值成功通知";
            else
                return "零钱充值失败通知";
        }
    }

    private String status;
    private Long failTime;
    private boolean success;
    private Long successTime;
    private String bankName;
    /**
     * The annotation maps this field to the name type for fastjson bean mapping, matching
     * KEY_TYPE, which parseData and packData use directly.
     */
    @JSONField(name = "type")
    private String type_child;
    private Double amount;

    private static final String KEY_MONEY = "money";
    private static final String KEY_BANKCARD = "bankCard";
    private static final String KEY_CREATE_TIME = "createTime";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAIL_TIME = "failTime";
    private static final String KEY_SUCCESS_TIME = "successTime";
    private static final String KEY_BANKNAME = "bankName";
    private static final String KEY_TYPE = "type";
    private static final String KEY_AMOUNT = "amount";


    /**
     * CASH_OUT is matched against type_child and CASH_OUT_IN against status in getDesc.
     */
    public static final String CASH_OUT = "CASH_OUT";//提现
    public static final String CASH_OUT_IN = "CASH_OUT_IN";//提现中

    public static final String CASH_OUT_FINISH = "CASH_OUT_FINISH";//提现完成
    public static final String RECHARGE = "RECHARGE";//充值


    public TransferNoticeAttachment() {
        super(98);
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }


    public Long getFailTime() {
        return failTime;
    }

    public void setFailTime(Long failTime) {
        this.failTime = failTime;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }


    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Long getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(Long successTime) {
        this.successTime = successTime;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getType_child() {
        return type_child;
    }

    public void setType_child(String type_child) {
        this.type_child = type_child;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getDouble and getLong return null for an absent key, which the boxed Double and Long
        // fields can hold.
        this.money = data.getDouble(KEY_MONEY);
        this.bankCard = data.getString(KEY_BANKCARD);
        this.bankName = data.getString(KEY_BANKNAME);
        this.createTime = data.getLong(KEY_CREATE_TIME);
        this.status = data.getString(KEY_STATUS);
        this.success = data.getBoolean(KEY_SUCCESS);
        this.successTime = data.getLong(KEY_SUCCESS_TIME);
        this.type_child = data.getString(KEY_TYPE);
        this.amount = data.getDouble(KEY_AMOUNT);

        this.failTime = data.getLong(KEY_FAIL_TIME);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(KEY_MONEY, money);
        jsonObj.put(KEY_BANKCARD, bankCard);
        jsonObj.put(KEY_BANKNAME, bankName);
        jsonObj.put(KEY_CREATE_TIME, createTime);
        jsonObj.put(KEY_STATUS, status);
        jsonObj.put(KEY_SUCCESS, success);
        jsonObj.put(KEY_SUCCESS_TIME, successTime);
        jsonObj.put(KEY_TYPE, type_child);
        jsonObj.put(KEY_AMOUNT, amount);
        jsonObj.put(KEY_FAIL_TIME, failTime);
        return jsonObj;
    }
}
