/*
 * Builds a one-button message dialog over SmartAnimationDialog. The title-and-label constructor
 * inflates the built-in message layout, fills in the title and button text, and routes button
 * clicks to whichever OnDialogButtonClickListener is set when the click happens; the other
 * constructors only install a given view. setMsg, setTitle and setButton1 return the dialog so
 * calls can be chained, and show runs only while the owning Activity is not finishing.
 */
package com.chat.social.jinbangtiming.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.draranor.module.commonui.SmartAnimationDialog;

/**
 *
 * @detail 信息对话框，只含一个button
 */
public class SmartMsgDialog extends SmartAnimationDialog {

    private String title = "";
    private String button1 = "";
    private TextView titleTV = null;
    private TextView content = null;
    private Context mContext = null;

    public SmartMsgDialog(Context context,int resLayout) {
        super(context);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(resLayout, null));
    }

    public SmartMsgDialog(Context context,View view) {
        super(context);
        mContext = context;
        setContentView(view);
    }

    public SmartMsgDialog(Context context, String title,String button1) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_msg, null);
        titleTV = (TextView) view.findViewById(R.id.titleTV);
        titleTV.setText(title);
        content = (TextView) view.findViewById(R.id.msgTV);
        btn1 = (Button) view.findViewById(R.id.button);
        btn1.setText(button1);
        // btnlistener is initialized before this constructor body runs, even though it is declared
        // below it.
        btn1.setOnClickListener(btnlistener);
        setContentView(view);
    }

    private OnDialogButtonClickListener listener;
    private Button btn1;
    /**
     * Passes on only the clicked view. Clicks before a listener is set are dropped, and nothing
     * here dismisses the dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };

    public void setOnDialogButtonClickListener(
            OnDialogButtonClickListener listener
            ) {
        this.listener = listener;
    }

    /**
     * Needs content from the title-and-label constructor, since the other constructors leave it
     * null. Returning this allows chaining, as in new SmartMsgDialog(ctx, t, b).setMsg(m).show().
     */
    public SmartMsgDialog setMsg(String msg){
        content.setText(msg);
        return this;
    }

    /** 按钮点击的处理回调事件 */
    public interface OnDialogButtonClickListener {
        /**
         * @param view 点击button的view
         */
        void onClick(View view);
    }

    /**
     * Stores the string only; the title TextView is not updated.
     */
    public SmartMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getButton1() {
        return button1;
    }

    /**
     * The Button text set in the constructor is not changed by this.
     */
    public SmartMsgDialog setButton1(String button1) {
        this.button1 = button1;
        return this;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }
    
    /**
     * Uses the same gate as the confirm dialog: the dialog is shown only for an Activity context
     * that is not finishing, and the call is ignored otherwise.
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
