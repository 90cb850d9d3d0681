/*
 * An ImageView that starts hidden and attaches itself to its activity's decor view the first time
 * it is shown. It hides itself again through a single reused runnable. The logo is looked up by
 * name among the app's drawables; an empty or unknown name leaves the image blank. isShowPanda is
 * true only while the view has a parent and is VISIBLE.
 */
package cn.valnonix.paysdk.servicebase.view.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The floating button over the game's activity, showing the logo that the version data names;
 * it hides itself HidePopTime seconds after it is shown.
 */
public class PandaPopView extends ImageView {

    public static int HidePopTime = 10;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideButton();
        }
    };

    public PandaPopView(Context context, String icLogo, boolean isShow) {
        super(context);
        if (!TextUtils.isEmpty(icLogo)) {
            int logoId = context.getResources().getIdentifier(icLogo, "drawable", context.getPackageName());
            if (logoId != 0) {
                setImageResource(logoId);
            }
        }
        setVisibility(GONE);
        if (isShow) {
            showButton();
        }
    }

    public void showButton() {
        // Attaches once, and only when the context is an Activity, pinned to the left edge and
        // centered vertically.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        setVisibility(VISIBLE);
        // Clearing first keeps a single pending hide, so repeated shows extend the time instead of
        // stacking hides.
        removeCallbacks(hideRunnable);
        // Seconds become milliseconds as a long; for example 10 gives 10000.
        postDelayed(hideRunnable, HidePopTime * 1000L);
    }

    public void hideButton() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    public boolean isShowPanda() {
        return getParent() != null && getVisibility() == VISIBLE;
    }
}
