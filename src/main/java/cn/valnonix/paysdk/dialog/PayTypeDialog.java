/*
 * Builds, in code, a titled dialog with two centered text rows separated by a divider: one for
 * Alipay and one for platform pay. A click on a row reports that row's pay type, 0 or 1, to the
 * listener set through setIPayTypeListener. The dialog then dismisses itself, so each showing
 * yields at most one choice.
 */
package cn.valnonix.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valnonix.paysdk.servicebase.listener.IListener;
import cn.valnonix.paysdk.servicebase.tools.ResTools;
import cn.valnonix.paysdk.servicebase.tools.view.LayoutTools;
import cn.valnonix.paysdk.servicebase.tools.view.ShapeTools;

/**
 * Offers Alipay (pay type 0) and the platform (pay type 1), then closes.
 */
public class PayTypeDialog extends Dialog {

    private IListener.OnPayTypeListener onPayTypeListener;

    public PayTypeDialog(Context context) {
        super(context);
        setTitle("选择支付方式");
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(ShapeTools.gradientDrawable(ResTools.ColorFFFFFF));
        addPayType(rootView, "支付宝", 0);
        LayoutTools.addLine(rootView, 0);
        addPayType(rootView, "平台支付", 1);
        // The root is 200dp wide, converted to pixels by ResTools, and as tall as its two rows
        // plus the divider.
        setContentView(rootView, new ViewGroup.LayoutParams(ResTools.dp200, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * payType is final so the anonymous click listener can capture it; the row's order in rootView
     * follows the order of the calls.
     */
    private void addPayType(LinearLayout rootView, String text, final int payType) {
        TextView tv = new TextView(getContext());
        LayoutTools.padding(tv, ResTools.dp10);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(ResTools.Color666666);
        tv.setTextSize(15);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset. The row then only closes the dialog, and the choice
                // is lost.
                if (onPayTypeListener != null) {
                    onPayTypeListener.onPayClicked(payType);
                }
                dismiss();
            }
        });
        rootView.addView(tv);
    }

    public void setIPayTypeListener(IListener.OnPayTypeListener listener) {
        onPayTypeListener = listener;
    }
}
