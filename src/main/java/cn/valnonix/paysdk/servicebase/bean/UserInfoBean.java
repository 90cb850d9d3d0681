/*
 * Holds the user profile the backend returns. Fields are named exactly as the JSON keys, so the
 * Gson mapping used by IRequestService.getUserInfo fills them by name. Most fields have a getter
 * and a setter. is_third_pay and customer_service have only getters, so they change only through
 * deserialization. A missing key leaves a number at 0, a boolean at false and a reference at null.
 */
package cn.valnonix.paysdk.servicebase.bean;

import java.util.List;

/**
 * The signed-in user as the backend describes it; fields are named as its JSON keys.
 */
public class UserInfoBean {

    /**
     * The two counts are whole numbers; a fractional value in the JSON would not fit an int field.
     */
    private int coin_count;
    private int app_coin_count;
    private String id_card_no;
    private int login_type;
    private String user_id;
    private String nick_name;
    private String mobile;
    private int ver_status;
    private String real_name;
    private String channel_no;
    /**
     * Read through isIs_third_pay, the getter name that follows from the field's own name.
     */
    private boolean is_third_pay;
    /**
     * Null when the answer has no customer_service array, so callers should check before
     * iterating.
     */
    private List<String> customer_service;

    public int getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(int coin_count) {
        this.coin_count = coin_count;
    }

    public int getApp_coin_count() {
        return app_coin_count;
    }

    public void setApp_coin_count(int app_coin_count) {
        this.app_coin_count = app_coin_count;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getVer_status() {
        return ver_status;
    }

    public void setVer_status(int ver_status) {
        this.ver_status = ver_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public boolean isIs_third_pay() {
        return is_third_pay;
    }

    public List<String> getCustomer_service() {
        return customer_service;
    }
}
