/*
 * Reward dialog that tells the user how many coins were earned. onCreate inflates the layout and
 * labels the action button, using the default text when the four-argument constructor is used. It
 * then colours the amount in the message and loads an express ad into the container through
 * HelpUtils. The action button calls the caller's OnClick, reports the tap and dismisses, while
 * the close image only dismisses. show() swallows failures of super.show() and still reports, and
 * onDestory() releases the banner helper chosen by order.
 */
package com.jalbedor.sm_fl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.HelpUtils;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;

public class GetCoinDialog extends Dialog {
    private int type = 0 ;
    private Activity mContext;
    private OnClick onClick ;
    private FrameLayout container;
    private String coinNum;
    private String btnName;
    private TextView tv_get;
    private ImageView close_dialog_img ;
    public GetCoinDialog(final Activity context, String coinNum , final int order, String  btnName,  OnClick onclickListener) {
        super(context, R.style.ad_custom_dialog);
        mContext = context ;
        onClick = onclickListener;
        type = order ;
        this.coinNum = coinNum ;
        this.btnName = btnName ;

    }
    /**
     * Supplies a fixed default button label and delegates to the full constructor, so both paths
     * share the same set-up.
     */
    public GetCoinDialog(final Activity  context, String coinNum , final int order,   OnClick onclickListener) {
        this(context ,coinNum , order , "知道了" , onclickListener);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_get_coin_ad, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        container = view.findViewById(R.id.container);
        tv_get = view.findViewById(R.id.tv_get);
        tv_get.setText(btnName);
        close_dialog_img = view.findViewById(R.id.close_dialog_img);
        tv_get.setOnClickListener(v -> {
            onClick.onClick();
            ApiUtils.report("领取金币 btn_getcoin_dialog");
            dismiss();
        });
        // Closing through the image skips both the listener and the report, so OnClick fires only
        // from the action button.
        close_dialog_img.setOnClickListener(v -> dismiss());
        String content = "恭喜您，已获得" + coinNum + "金币，马上就可以提现喽";
        SpannableString styledText = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F86040"));
        Log.d("spann", styledText.length() + " " + coinNum.length());
        // The text before the amount is seven characters long, so the span runs from index 7 to 7
        // plus the amount's length. For coinNum "120" it covers indices 7 to 10. The inclusive end
        // also colours text inserted right after the amount.
        styledText.setSpan(span, 7, 7 + coinNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tv_content = view.findViewById(R.id.content);
        tv_content.setText(styledText);
        // The ad is requested only after the container has been looked up, because HelpUtils
        // places it into that view.
        HelpUtils.loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, container, 0, 0);
     }

    /**
     * tv_get is assigned only in onCreate, so this works only once the dialog has been created. It
     * returns this for chaining.
     */
    public GetCoinDialog setBtnText(CharSequence text){
        tv_get.setText(text);
        return this ;
    }
    @Override
    public void show() {
        // Any exception from super.show() is printed and swallowed, so the report below runs even
        // when the dialog never appeared.
        try {
            super.show();
        }catch ( Exception  e){
            e.printStackTrace();
        }
        ApiUtils.report("领取金币 btn_exited_dialog");
        Log.d("mtta", SPStaticUtils.getInt("is_ad_order") + "");
        Log.d("mtta", SPStaticUtils.getInt("is_ad_order") + "");

    }

    public void onDestory() {
        // Order 2 selects the CSJ cleanup and anything else selects GDT. Then type becomes -1 and
        // the Activity, container and listener are dropped.
        if(type ==2){
            CSJBANNERUtils.onDestory();
        }else
            GDTBannerUtils.onDestory();
        container = null;
        type = -1;
        mContext = null;
        onClick = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public interface OnClick {
        void onClick();
    }

}
