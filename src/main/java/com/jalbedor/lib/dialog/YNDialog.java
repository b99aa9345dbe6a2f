/*
 * Two-button confirm dialog that cannot be cancelled and shows an optional message and title. Both
 * texts are read once in onCreate, so they must be set before the dialog is first shown. The left
 * button calls onN and the right button calls onY, and each then dismisses the dialog.
 */
package com.jalbedor.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.jalbedor.lib.R;

public class YNDialog extends AppCompatDialog {

    private String mMsg;
    private String mTitle;
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    OnClick onClick;
    private Context mContext;

    public YNDialog(Context context, OnClick onClick) {
        this(context, null, onClick);
    }

    public YNDialog(Context context, @Nullable String msg, OnClick onClick) {
        super(context, R.style.SmLibDialog);
        mContext = context;
        this.onClick = onClick;
        mMsg = msg;
    }

    /**
     * Only read in onCreate, so a call made after the dialog is built does not change the shown
     * text.
     */
    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(mContext, R.layout.sm_lib_dialog_delete, null);
        setContentView(v);
        // The back key and outside taps cannot close the dialog, so the two buttons are the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Button btLeft = v.findViewById(R.id.bt_left);
        Button btRight = v.findViewById(R.id.bt_right);
        if (!TextUtils.isEmpty(mMsg)) {
            TextView msg = v.findViewById(R.id.dialog_msg);
            msg.setText(mMsg);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = v.findViewById(R.id.dialog_title);
            title.setText(mTitle);
            // The title view is made visible only when a title is given; otherwise it keeps the
            // visibility set in the layout.
            v.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        }
        // The callback runs before dismiss, so it still sees the dialog showing.
        btLeft.setOnClickListener(v1 -> {
            onClick.onN();
            dismiss();
        });

        btRight.setOnClickListener(v1 -> {
            onClick.onY();
            dismiss();
        });
    }

    /**
     * Empty bodies let callers override only the button they care about.
     */
    public static abstract class OnDefClick implements OnClick {
        public void onY() {

        }

        public void onN() {

        }
    }

    public interface OnClick {
        void onY();

        void onN();
    }
}
