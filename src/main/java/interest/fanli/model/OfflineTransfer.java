/*
 * Groups an order's identifiers, goods count, amount, an account triple (account, account_num,
 * account_bank), a pay_ prefixed account pair and an img value, all as strings. OrderEntity embeds
 * it and OfflineTransferInfo wraps it. Its Serializable marker lets it travel inside a serialized
 * OrderEntity.
 */
package interest.fanli.model;

import java.io.Serializable;

/**
 * Manual (offline) transfer info of an order (getOfflineTraninfo, OrderEntity.offlineTransfer).
 */
public class OfflineTransfer implements Serializable {

    private String order_id;
    private String order_sn;
    /**
     * goods_number and money are strings, so callers must parse them before doing arithmetic; an
     * absent value stays null rather than zero.
     */
    private String goods_number;
    private String money;
    /**
     * The unprefixed account fields parallel OfflineBankInfo.BankResult, where the bank field is
     * named bank instead of account_bank. The pay_ prefixed pair is a separate, second account.
     */
    private String account;
    private String account_num;
    private String account_bank;
    private String pay_account;
    private String pay_account_num;
    private String img;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public String getPay_account() {
        return pay_account;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public String getPay_account_num() {
        return pay_account_num;
    }

    public void setPay_account_num(String pay_account_num) {
        this.pay_account_num = pay_account_num;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
