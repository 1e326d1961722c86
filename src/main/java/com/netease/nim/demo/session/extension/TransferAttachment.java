/*
 * Carries a money transfer inside a custom message: the amount, the transfer id and the receiving
 * account, all kept as strings. parseData fills the three fields from the payload and packData
 * writes them back under the same three keys, so packing and then parsing gives back the same
 * values.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class TransferAttachment extends CustomAttachment {


    private String money;
    private String transferId;
    private String toUserId;


    private static final String KEY_MONEY = "money";
    private static final String KEY_ID = "transferId";
    private static final String KEY_USERID = "toUserId";


    public TransferAttachment() {
        // Passes type code 2 to CustomAttachment; the transfer notice attachment passes 98
        // instead.
        super(2);
    }


    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves its field null, since fastjson's getString returns null for an
        // absent key.
        this.money = data.getString(KEY_MONEY);
        this.transferId = data.getString(KEY_ID);
        this.toUserId = data.getString(KEY_USERID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_MONEY, money);
        data.put(KEY_ID, transferId);
        data.put(KEY_USERID, toUserId);
        return data;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
