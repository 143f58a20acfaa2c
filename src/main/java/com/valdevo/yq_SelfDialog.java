/*
 * Builds a dialog that shows a QR code for an invitation link, made from the current user id plus
 * an md5 of that id joined with fixed text. A tap on the yes image is passed to the registered
 * onYesOnclickListener. initView looks up both images and then posts create() to the handler, so
 * the QR bitmap is drawn after onCreate returns. create overrides Dialog.create without calling
 * super and only builds the bitmap.
 */
package com.valdevo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.zxing.code.DensityUtil;
import com.zxing.code.EncodingUtils;

public class yq_SelfDialog extends Dialog {
	private ImageView yes;
	private onYesOnclickListener yesOnclickListener;
	Context context;
	private ImageView  iv_zxing;
	/**
	 * Created with the constructing thread's looper, so posted work runs on that thread.
	 */
	private Handler handler = new Handler();
	public yq_SelfDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
		this.yesOnclickListener = yesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_exercise_sure_dialog_layout3);
		setCanceledOnTouchOutside(false);
		initView();//初始化界面控件
		initEvent();
	}

	/**
	 * 初始化界面的确定监听器
	 */
	private void initEvent() {
		//设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setYesOnclickListener supplies a listener.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
	}

	/**
	 * 生产邀请码
	 */
	@Override
	public void create(){
		// 200 dp converted to pixels, used as both the width and the height of the square QR
		// bitmap.
		int dimension = DensityUtil.dip2px(context, 200);
		String  user_ud = BaseTools.Getuserid(context);
		 String md5 = BaseTools.md5(user_ud + "分享");
		 String url = "http://www.invite-portal.example/King/Red_Envelope.aspx?userid="+user_ud+"&encryption="+md5;
		// The app logo resource is passed to the encoder together with the link.
		Bitmap qrCodeBitmap = EncodingUtils.createQRCode(
				url, dimension, dimension,
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.about_logo));
		iv_zxing.setImageBitmap(qrCodeBitmap);
	
	}
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (ImageView) findViewById(R.id.yes);
		iv_zxing = (ImageView)findViewById(R.id.iv_zxing);
		// Deferred so that create runs after onCreate has finished, when iv_zxing has already been
		// found.
		handler.post(new Runnable() {
            @Override
            public void run() {
                create();
            }
        });
	}
}
