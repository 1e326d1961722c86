/*
 * Holds one user's account data as a plain bean with a getter and a setter per field, except
 * status and reason, which have only getters. Code outside the class can read those two but never
 * set them, so they change only when the fields themselves are filled.
 */
package com.wellador.base.model;

/**
 * 用户信息 (user/get, user/activateWallet, nearby/user), also kept as JSON in user_sp_name/user_info.
 * A Java bean: the callers pass its texts both as nullable and as non-null values.
 * openAccount 1 = wallet opened (then merAccount* are set); status -1 = frozen, with reason.
 */
public class User {
    private String userId;
    private String telephone;
    private String password;
    private String nickname;
    /**
     * Being an int, this reads 0 when never set, which is not the opened value 1, so a freshly
     * built User counts as having no wallet.
     */
    private int openAccount;
    private int role;
    private String account;
    private int setAccountCount;
    private String myInviteCode;
    private String payPassword;
    private String merAccountName;
    private String merAccountIdCard;
    private String merAccountMobile;
    /**
     * Also 0 when never filled, so an empty User is never taken for frozen, which needs -1.
     */
    private int status;
    private String reason;

    /**
     * Every String getter returns null until its setter runs, so callers that treat these texts as
     * non-null rely on the object having been filled first.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOpenAccount() {
        return openAccount;
    }

    public void setOpenAccount(int openAccount) {
        this.openAccount = openAccount;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSetAccountCount() {
        return setAccountCount;
    }

    public void setSetAccountCount(int setAccountCount) {
        this.setAccountCount = setAccountCount;
    }

    public String getMyInviteCode() {
        return myInviteCode;
    }

    public void setMyInviteCode(String myInviteCode) {
        this.myInviteCode = myInviteCode;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getMerAccountName() {
        return merAccountName;
    }

    public void setMerAccountName(String merAccountName) {
        this.merAccountName = merAccountName;
    }

    public String getMerAccountIdCard() {
        return merAccountIdCard;
    }

    public void setMerAccountIdCard(String merAccountIdCard) {
        this.merAccountIdCard = merAccountIdCard;
    }

    public String getMerAccountMobile() {
        return merAccountMobile;
    }

    public void setMerAccountMobile(String merAccountMobile) {
        this.merAccountMobile = merAccountMobile;
    }

    /**
     * No setter exists for status, so only code that writes the field directly changes it.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Stays null unless filled together with status; like status it has no setter.
     */
    public String getReason() {
        return reason;
    }
}
