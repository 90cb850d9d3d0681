/*
 * Keeps the signed-in user's ids, token and profile in static fields shared across the process.
 * clearUserInfo sets all six to null, so a later sign-in starts empty.
 */
package cn.valnonix.paysdk.servicebase.constants;

import cn.valnonix.paysdk.servicebase.bean.UserInfoBean;

/**
 * The signed-in user.
 */
public class UserInfoData {

    public static String userId;
    public static String token;
    public static String fusionUserId;
    public static String mUploadUserId;
    public static String mUploadAccountUserId;
    private static UserInfoBean userInfoBean;

    public static void setUserInfoBean(UserInfoBean bean) {
        userInfoBean = bean;
    }

    public static void clearUserInfo() {
        userId = null;
        token = null;
        fusionUserId = null;
        mUploadUserId = null;
        mUploadAccountUserId = null;
        userInfoBean = null;
    }
}
