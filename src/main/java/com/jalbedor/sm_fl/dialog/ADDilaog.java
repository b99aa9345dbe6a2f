/*
 * Confirmation dialog shown when unclaimed coins would be given up. It inflates its layout,
 * colours the coin amount inside the message, and sends each of the two buttons to the caller's
 * OnClick after reporting the tap through ApiUtils. show() sets the window to 325dp wide with a
 * transparent background and reports the display. onDestory() releases the banner helper chosen by
 * the order value and drops the held references.
 */
package com.jalbedor.sm_fl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.utils.DpiUtils;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;

public class ADDilaog extends Dialog{
    private int type = 0 ;
    private Context mContext;
    private OnClick onClick ;
    private FrameLayout bannerLayout;  //banner
    private FrameLayout container;  //信息流
    private String coinNum;
    private int stringType ;
    /**
     * order is kept as type and later decides which banner helper onDestory() releases. coinNum
     * must be non-null because onCreate uses its length for the colour span.
     */
    public ADDilaog(final Context context, String coinNum , final int order, OnClick onclickListener) {
        super(context, R.style.custom_dialog);
        mContext = context ;
        onClick = onclickListener;
        type = order ;
        this.coinNum = coinNum ;

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_ad, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView btn_left = view.findViewById(R.id.bt_left);
        TextView btn_right = view.findViewById(R.id.bt_right);
        container = view.findViewById(R.id.container);
        LinearLayout linearLayout = view.findViewById(R.id.ll_type_1);
        linearLayout.setVisibility(View.VISIBLE);
        String content = "您还有" + coinNum + "金币待领取，确定要放弃领取吗？";
        SpannableString styledText = new SpannableString(content);
        // The text before the amount is three characters long, so the span starts at index 3 and
        // ends after coinNum. For coinNum "50" it colours indices 3 to 5.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#F86040")), 3, 3 + coinNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tv_content = view.findViewById(R.id.content);
        tv_content.setText(styledText);
        // Each button reports its own event, calls the listener, then dismisses, so the listener
        // runs while the dialog is still showing.
        btn_left.setOnClickListener(v -> {
            ApiUtils.report("未领金币  btn_exit");
            onClick.onLeftClick();
            dismiss();
        });
        btn_right.setOnClickListener(v -> {
            ApiUtils.report("未领金币 btn_stay");
            onClick.onRight();
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The 325dp width is converted to pixels for the device density. The transparent
        // background leaves only the inflated layout visible.
        attributes.width = DpiUtils.dip2px(getContext() , 325);
        getWindow().setAttributes(attributes);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ApiUtils.report("未领金币 btn_exited_dialog");
        Log.d("mtta", SPStaticUtils.getInt("is_ad_order") + "");
        Log.d("mtta", SPStaticUtils.getInt("is_ad_order") + "");

    }

    public void onDestory() {
        // Order 2 picks the CSJ banner cleanup and any other value picks GDT. Afterwards type is
        // -1 and the context and listener are cleared, so the button handlers no longer have a
        // listener to call.
        if(type ==2){
            CSJBANNERUtils.onDestory();
        }else
            GDTBannerUtils.onDestory();
        bannerLayout = null;
        type = -1;
        mContext = null;
        onClick = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * onLeftClick belongs to the button reported as exit, and onRight to the one reported as stay.
     */
    public interface OnClick {
        void onLeftClick();
        void onRight();
    }

}
