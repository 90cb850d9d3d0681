package cn.galsavo.core.handler;

/**
 * The game's callback for a role data upload.
 */
public abstract class SubmitGameRoleDataHandler {

    public abstract void onResultSuccess();

    public abstract void onResultFail();
}
