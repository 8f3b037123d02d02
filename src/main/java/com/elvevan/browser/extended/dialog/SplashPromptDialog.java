/*
 * Shows a first-run consent prompt that back press and outside touches cannot dismiss. It has two
 * buttons and a message whose two fixed character ranges open a user agreement and a privacy
 * policy in WebViewActivity. The context-taking initView does the real setup: it wires both
 * buttons to one handler and turns the message into colored, clickable spans. That handler runs
 * the caller's listener and then dismisses. setFullScreen sizes the window in pixels from the
 * display width and the screen density.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.WebViewActivity;

public class SplashPromptDialog extends CmBaseDialog {

    // 用户协议
    public static final String YHXY = "";

    // 隐私政策
    public static final String YSZC = "";

    private TextView mTitle;
    private TextView mMessage;
    private TextView mNegative;
    private TextView mPositive;
    private View.OnClickListener mClickListener;
    /**
     * Kept alongside the base mContext and used for span colors, starting activities and the
     * density lookup.
     */
    private Context context;

    public SplashPromptDialog(Context context) {
        super(context);
        this.context=context;
        // Both flags are turned off, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(int msgId) {
        mMessage.setText(msgId);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setNegativeButton(int resId, CmDialogListener lyDialogListener) {
        mNegative.setText(resId);
        mLYNegativeListener = lyDialogListener;
    }

    public void setPositiveButton(int resId, CmDialogListener lyDialogListener) {
        mPositive.setText(resId);
        mLYPositiveListener = lyDialogListener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.negative:
                        if (mLYNegativeListener != null) {
                            mLYNegativeListener.onClick(v);
                        }
                        break;
                    case R.id.positive:
                        if (mLYPositiveListener != null) {
                            mLYPositiveListener.onClick(v);
                        }
                        break;

                    default:
                        break;
                }
                // Runs after whichever branch matched, so every button click closes the dialog
                // once its listener has run.
                mDialog.dismiss();
            }
        };
    }

    /**
     * Left empty; all view setup happens in initView(Context).
     */
    @Override
    public void initView() {

    }

    @Override
    public void initView(Context context) {

        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) mContentView.findViewById(R.id.message_confirm);

        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);

        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);

        // Spans sit on fixed character offsets in this string resource, so the link words must
        // fall at those indexes. Rewording or translating the string shifts the links onto other
        // text.
        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.splash_prompt_dialog_detail));
        ClickableSpan clickRuleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开用户协议
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setData(Uri.parse(YHXY));
                // NEW_TASK lets the activity start even when the stored context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // The end index is exclusive: 42 to 46 covers characters 42 through 45, four in all.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableString.setSpan(clickRuleSpan, 42, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color is a separate span over the same range, so the link text stands out from the rest
        // of the message.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.splash_prompt_dialog_link_color)), 42, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开隐私政策
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setData(Uri.parse(YSZC));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // The second link, 49 to 53, is again four characters and gets the same color treatment.
        spannableString.setSpan(clickPolicySpan, 49, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.splash_prompt_dialog_link_color)), 49, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());

        mMessage.setText(spannableString);

    }

    @Override
    public int inflate() {
        return R.layout.dialog_splash_prompt_layout;
    }


    @Override
    public void setFullScreen() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // 获取屏幕密度用
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density  = dm.density;
        // Converts dp to pixels by density. On a screen 1080 pixels wide at density 3.0, width is
        // 1080 - 48 = 1032 and height is 259 * 3 = 777 pixels.
        p.width = d.getWidth() - (int) (16*density) ;  //宽度设置为屏幕宽度减去16dp
        p.height = (int) (259*density) ;  //高度设置为259dp
        // Only writing the attributes back applies the new size to the window.
        getWindow().setAttributes(p);
    }

    @Override
    public void changeTheme() {
        super.changeTheme();

    }
}
