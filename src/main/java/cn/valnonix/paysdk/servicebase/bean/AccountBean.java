package cn.valnonix.paysdk.servicebase.bean;

/**
 * A game account of the signed-in user.
 */
public class AccountBean {

    /**
     * Named as the backend's JSON key. There is no setter, so only parsing fills it.
     */
    private String game_account;

    public String getGame_account() {
        return game_account;
    }
}
