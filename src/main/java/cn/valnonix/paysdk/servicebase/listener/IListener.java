/*
 * Groups the SDK's callback interfaces; PayTypeDialog calls OnPayTypeListener with 0 or 1.
 */
package cn.valnonix.paysdk.servicebase.listener;

public interface IListener {

    interface OnOperatorListener {
        void onItemClick(String desc1, String desc2);
    }

    interface OnPayTypeListener {
        void onPayClicked(int payType);
    }
}
