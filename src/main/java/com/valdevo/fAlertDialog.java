/*
 * In-app prompt built on AlertDialog with a custom layout. Constructing it shows the dialog at
 * once; callers then set the message text and the click listener of its one wired button, and
 * close it with dismiss.
 */
package com.valdevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoNia.R;

/**
 *
 * @ClassName: fAlertDialog
 * @Description: 应用内提示框
 */
@SuppressLint("NewApi")
public class fAlertDialog {
    Context context;
    AlertDialog ad;
    TextView messageView;
    LinearLayout buttonLayout;
    Button bt1;
    Button bt2;

    public fAlertDialog(Context context) {
        super();
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // show runs before the window's content is replaced, so the dialog is on screen with the
        // custom layout as soon as the constructor returns.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.timeout_builder);
        messageView = (TextView) window.findViewById(R.id.message);
        bt2 = (Button) window.findViewById(R.id.bt2);
    }

    /**
     * 设置提示内容
     *
     * @param stringId
     */
    public void setMessage(int stringId) {
        messageView.setText(stringId);
    }

    /**
     * 设置提示内容
     *
     * @param str
     */
    public void setMessage(String str) {
        messageView.setText(str);
    }

    /**
     * Only the listener is used: str is not applied, so the button keeps the text set in the
     * layout. The listener has to call dismiss itself if the dialog should close.
     */
    public void setPositiveButton(String str, View.OnClickListener listener) {
        bt2.setOnClickListener(listener);
    }

    public void dismiss() {
    	ad.dismiss();
    }
}
