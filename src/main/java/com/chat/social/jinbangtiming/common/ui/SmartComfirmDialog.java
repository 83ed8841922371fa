/*
 * Builds a two-button confirmation dialog on top of SmartAnimationDialog and reports which button
 * was pressed. Only the title-and-labels constructor inflates the built-in layout, looks up its
 * views and connects both buttons to one shared click handler; the other two constructors just
 * install a caller-supplied view. A click is forwarded to the listener registered through
 * setOnDialogButtonClickListener, with index BUTTON_BUTTON1 or BUTTON_BUTTON2, so the listener can
 * be set at any point before the click. show runs only while the owning Activity is still active.
 */
package com.chat.social.jinbangtiming.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.draranor.module.commonui.SmartAnimationDialog;

/**
 *
 * @detail 确认对话框，含两个button
 */
public class SmartComfirmDialog extends SmartAnimationDialog{
    /** 左边按钮 */
    public static final int BUTTON_BUTTON1 = 0;
    /** 右边按钮 */
    public static final int BUTTON_BUTTON2 = 1;

    private String title = "";
    private String button1 = "";
    private String button2 = "";
    private TextView titleTV = null;
    private TextView content = null;
    /**
     * Kept so show can check whether the dialog's Activity is still running.
     */
    private Context mContext = null;

    public SmartComfirmDialog(Context context,int resLayout) {
        super(context);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(resLayout, null));
    }

    public SmartComfirmDialog(Context context,View view) {
        super(context);
        mContext = context;
        setContentView(view);
    }

    public SmartComfirmDialog(Context context, String title,String button1,
            String button2) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_comfirm_msg, null);
        titleTV = (TextView) view.findViewById(R.id.dialog_input_title_tv);
        titleTV.setText(title);
        content = (TextView) view.findViewById(R.id.dialog_input_content_tv);
        // btnlistener is declared further down, but field initializers run before this constructor
        // body, so it is already non-null when it is attached here.
        btn1 = (Button) view.findViewById(R.id.dialog_input_btn1);
        btn1.setText(button1);
        btn2 = (Button) view.findViewById(R.id.dialog_input_btn2);
        btn2.setText(button2);
        btn1.setOnClickListener(btnlistener);
        btn2.setOnClickListener(btnlistener);
        setContentView(view);
    }

    private OnDialogButtonClickListener listener;
    private Button btn1;
    private Button btn2;
    /**
     * Shared by both buttons, with the view id choosing the index. A click that arrives before a
     * listener is set is ignored, and this handler never dismisses the dialog, so the listener has
     * to do that if it is needed.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_input_btn1:
                if (listener != null) {
                    listener.onClick(SmartComfirmDialog.this, v, BUTTON_BUTTON1);
                }
                break;
            case R.id.dialog_input_btn2:
                if (listener != null) {
                    listener.onClick(SmartComfirmDialog.this, v, BUTTON_BUTTON2);
                }
                break;
            }
        }
    };

    public void setOnDialogButtonClickListener(
            OnDialogButtonClickListener listener
            ) {
        this.listener = listener;
    }

    /**
     * Writes to content, which only the three-string constructor assigns; the other constructors
     * leave it null.
     */
    public void setMsg(String msg){
        content.setText(msg);
    }

    /** 按钮点击的处理回调事件 */
    public interface OnDialogButtonClickListener {
        /**
         * @param dlg
         *            调用的dialog
         * @param button
         *            点击按钮的View
         * @param buttonIndex
         *            点击的button的下标 {@link #BUTTON_BUTTON1} {@link #BUTTON_BUTTON2}
         */
        void onClick(Dialog dlg, View button, int buttonIndex);
    }

    /**
     * Only stores the string, and the title TextView keeps the text given to the constructor.
     * Because this overload takes a String, a call with a String resolves here and never reaches
     * Dialog's window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton1() {
        return button1;
    }

    /**
     * Stores the label only; the Button text set in the constructor stays as it was.
     */
    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public String getButton2() {
        return button2;
    }

    /**
     * Like setButton1, this does not touch the second Button's visible text.
     */
    public void setButton2(String button2) {
        this.button2 = button2;
    }

    public TextView getContent() {
        return content;
    }

    /**
     * Replaces the view that setMsg writes to.
     */
    public void setContent(TextView content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }
    
    /**
     * Showing is skipped unless the context is an Activity that is not finishing, so no window is
     * opened for an Activity being torn down. With any other kind of context the call does
     * nothing.
     */
    @Override
    public void show() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }
}
