/*
 * Mutable holder for account figures and contact details. Every field is public and also has a
 * plain getter and setter, so reading or writing either way has the same effect. No setter
 * validates values or relates them to one another, so balance, income and expense can disagree
 * freely.
 */
package app.lorlavan.message.model;

public class AccountInfo {
    /**
     * Unset double fields read as 0.0, so an object that was never filled looks like an empty
     * account rather than a missing one.
     */
    public double balance;
    /**
     * These Object-typed fields carry no element type, so a caller reading bankName, cardNo,
     * phone, email or extra must check and cast to whatever type was stored; an unset one is null.
     */
    public Object bankName;
    public Object cardNo;
    public int level;
    public int vipLevel;
    public Object phone;
    public Object email;
    public double income;
    public double expense;
    public String remark;
    public Object extra;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public int getLevel() {
        return level;
    }

    public String getRemark() {
        return remark;
    }

    public double getBalance() {
        return balance;
    }

    public Object getBankName() {
        return bankName;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public double getExpense() {
        return expense;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public Object getEmail() {
        return email;
    }

    public Object getPhone() {
        return phone;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getExtra() {
        return extra;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getIncome() {
        return income;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

}
