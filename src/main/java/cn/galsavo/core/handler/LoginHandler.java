package cn.galsavo.core.handler;

/**
 * The game's login callback: success with the signed-in game account, or failure.
 */
public abstract class LoginHandler {

    public abstract void onResultSuccess(String resultDesc, String gameAccount);

    public abstract void onResultFail(String resultDesc, String gameAccount);
}
