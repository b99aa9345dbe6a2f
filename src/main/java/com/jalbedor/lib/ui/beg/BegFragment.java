/*
 * Donation screen with a grid of preset amounts, a free amount field and two payment radio buttons
 * kept mutually exclusive. Tapping a preset sets the adapter's select field, while typing clears
 * it and stores the parsed number in input. On the donate button, the checked button's tag chooses
 * the channel and the amount is select, or input when select is 0. Pay then starts a WeChat or
 * Alipay request and shows the result as a toast.
 */
package com.jalbedor.lib.ui.beg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.weilu.pay.api.RxAliPay;
import com.weilu.pay.api.RxWxPay;
import com.xuexiang.xui.widget.toast.XToast;

import java.util.ArrayList;
import java.util.LinkedList;

public class BegFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,
        TextWatcher {
    /**
     * Runnables are run first-in first-out on the next onResume and discarded in onDestroyView.
     */
    private final LinkedList<Runnable> mBackRun = new LinkedList<>();
    ArrayList<RadioButton> payButtonList = new ArrayList<>();
    InputMoneyAdapter mAdapter = new InputMoneyAdapter();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.sm_lib_fragment_beg, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView list = view.findViewById(R.id.beg_list);
        list.setAdapter(mAdapter);

        // 视图重建时不保留旧视图的按钮
        payButtonList.clear();
        payButtonList.add(view.findViewById(R.id.beg_wx));
        payButtonList.add(view.findViewById(R.id.beg_alipay));

        for (RadioButton radioButton : payButtonList) {
            radioButton.setOnCheckedChangeListener(this);
        }

        view.findViewById(R.id.beg_btn).setOnClickListener(this);
        EditText inputMoney = view.findViewById(R.id.input_money);
        inputMoney.addTextChangedListener(this);
        TextView begMsg = view.findViewById(R.id.beg_msg);
        begMsg.setText(String.format("\t\t\t\t感谢您的慷慨帮助，赠人玫瑰，手有余香！我们会记录每一个用户的打赏记录，记录在《%s》的发展日志中，你们是我们前进道路中不可或缺的一部分！",
                AppUtils.getAppName()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Listeners are detached first so that the setChecked calls below do not re-enter this
        // method. For example, with wx checked, tapping alipay unchecks both buttons and then
        // checks alipay.
        for (RadioButton radioButton : payButtonList) {
            radioButton.setOnCheckedChangeListener(null);
            if (radioButton.isChecked()) {
                radioButton.setChecked(false);
            }
        }
        // The button that fired is re-checked even when isChecked is false, so one button stays
        // checked.
        buttonView.setChecked(true);

        for (RadioButton radioButton : payButtonList) {
            radioButton.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.beg_btn) {
            String payType = null;
            for (RadioButton radioButton : payButtonList) {
                if (radioButton.isChecked()) {
                    payType = String.valueOf(radioButton.getTag());
                }
            }
            if (TextUtils.isEmpty(payType)) {
                XToast.info(getContext(), "请选择打赏方式").show();
                return;
            }

            // Example: typing 20 sets select to 0, so 20 is paid; tapping 5 afterwards sets select
            // to 5, and 5 is used even though input still holds 20.
            int select = mAdapter.select;
            if (mAdapter.select == 0) {
                select = mAdapter.input;
            }
            // Rejects a typed 0, as well as empty or unparsable input, which afterTextChanged
            // stores as 0.
            if (select <= 0) {
                XToast.info(getContext(), "请输入有效的打赏金额").show();
                return;
            }
            pay(select, payType);
        }
    }

    /**
     * 按选中的方式支付打赏，结果用 XToast 提示
     */
    private void pay(int price, String type) {
        // Any tag other than "wx" goes to the Alipay branch.
        if ("wx".equals(type)) {
            // The timestamp is in seconds, from currentTimeMillis divided by 1000.
            RxWxPay.WXPayBean bean = new RxWxPay.WXPayBean(ADConstant.WE_CHAT_ID, "", "",
                    String.valueOf(System.currentTimeMillis() / 1000), "", "");
            // An errCode of 0 counts as paid; a stream error reports failure with the exception
            // message.
            RxWxPay.getInstance().withWxPayBean(bean).requestPay().subscribe(
                    result -> showPayResult(result.getErrCode() == 0, result.getErrInfo()),
                    e -> showPayResult(false, e.getMessage()));
        } else {
            // The amount goes into the order string as a whole number; any result the stream emits
            // is shown as paid.
            new RxAliPay().with(getActivity(), "subject=打赏&total_amount=" + price).requestPay().subscribe(
                    result -> showPayResult(true, null),
                    e -> showPayResult(false, e.getMessage()));
        }
    }

    private void showPayResult(boolean paid, String msg) {
        // A null msg is concatenated as the text "null".
        XToast.info(getContext(), paid ? "打赏成功，感谢您的支持！" : "打赏未完成：" + msg).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls until the queue is empty, so runnables added during the loop also run.
        while (mBackRun.size() > 0) {
            mBackRun.poll().run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBackRun.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clears the preset choice so the typed amount is used, and redraws the grid so no preset
        // stays highlighted.
        mAdapter.select = 0;
        try {
            // Parsing fails on empty text, non-digits or values beyond the int range, which leaves
            // 0 and makes onClick reject the amount.
            mAdapter.input = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            mAdapter.input = 0;
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    class InputMoneyAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Amounts are shown with the 元 unit.
         */
        final Integer[] amounts = new Integer[]{1, 5, 10};
        /**
         * Starts on the 1 preset; 0 means no preset is chosen, so onClick falls back to input.
         */
        int select = 1;
        int input = 0;

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            // A position past the array returns 0 instead of throwing.
            if (amounts.length > position) {
                return amounts[position];
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on each call and convertView is ignored.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_lib_item_beg, null);
            String unitValue = String.format("<big>%d</big>元", getItem(position));
            TextView item_content = itemView.findViewById(R.id.item_content);
            item_content.setText(HtmlCompat.fromHtml(unitValue, 0));
            // The boxed Integer is compared by value against the autoboxed select.
            if (getItem(position).equals(select)) {
                item_content.setBackgroundResource(R.drawable.sm_lib_orange_bg_r5);
                item_content.setTextColor(Color.WHITE);
            } else {
                item_content.setBackgroundResource(R.drawable.sm_lib_gray_line);
                item_content.setTextColor(Color.BLACK);
            }
            // The amount is stored as the tag so that onClick can read it back.
            item_content.setTag(getItem(position));
            item_content.setOnClickListener(this);
            return itemView;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The instanceof check is already false for null, so only Integer tags change the
            // selection.
            if (tag != null && tag instanceof Integer) {
                select = (Integer) tag;
                notifyDataSetChanged();
            }
        }
    }
}
