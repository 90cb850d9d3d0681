/*
 * Holds the application id that VivoUnionHelper.initSdk passes to VivoUnionSDK.
 */
package cn.valnonix.sdkvivo;

public interface VivoDataConstants {

    String APP_ID = "105646291"; //应用id
}
