/*
 * Lets a user write a post, attach gallery images and publish it in one POST. The picture button
 * opens the image picker; each returned image is decoded, shown as a 150 px thumbnail and kept in
 * imgs as Base64 JPEG text. The send button checks for non-blank text and calls Async_FaBiao,
 * which sends the text, the joined images and type_id, and on errCode "0" posts the refresh event
 * and closes the page. Subclasses set type_id in their constructors, so it is in place before any
 * request is built.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valdevo.PublicWay;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发帖：文字加最多 PublicWay.num 张相册图片。图片压成 JPEG（质量 30）后转 Base64 文本，
 * 多张用 "#" 隔开放在 SHARE_IMGS。发表成功后发 ShareEvent("1") 让列表刷新，然后关闭。
 * type_id 是帖子分类：本类为 "2"（LunTan_yg_frgment），Add_tiezi_Activity2 为 "1"，
 * Add_dayi_Activity 为 "11"（离线答疑）。
 */
public class Add_tiezi_Activity extends Activity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult to recognise the picker's result.
	 */
	protected static final int CHOOSE_PICTURE = 0;
	/**
	 * Sent as Type_id; protected so that subclasses can assign their own value.
	 */
	protected String type_id = "2";
	private ImageButton add_tiezi_back;
	private EditText add_tiezi_body;
	private Button add_tiezi_pic;
	private Button add_tiezi_send;
	private LinearLayout add_tiezi_imgs;
	// 已选图片的 Base64 文本
	private List<String> imgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_tiezi_layout);
		add_tiezi_back = (ImageButton) findViewById(R.id.add_tiezi_back);
		add_tiezi_body = (EditText) findViewById(R.id.add_tiezi_body);
		add_tiezi_pic = (Button) findViewById(R.id.add_tiezi_pic);
		add_tiezi_send = (Button) findViewById(R.id.add_tiezi_send);
		add_tiezi_imgs = (LinearLayout) findViewById(R.id.add_tiezi_imgs);
		add_tiezi_back.setOnClickListener(this);
		add_tiezi_pic.setOnClickListener(this);
		add_tiezi_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_tiezi_back:
			finish();
			break;
		case R.id.add_tiezi_pic:
			// Checked against the images already added; with a limit of 9 and 9 picked, the picker
			// does not open.
			if (imgs.size() >= PublicWay.num) {
				BaseTools.toast(this, "最多选择" + PublicWay.num + "张图片");
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, CHOOSE_PICTURE);
			}
			break;
		case R.id.add_tiezi_send:
			// Blank or whitespace-only text is refused, yet the text is sent untrimmed.
			if (add_tiezi_body.getText().toString().trim().length() == 0) {
				BaseTools.toast(this, "请输入内容");
			} else {
				Async_FaBiao();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick does not return RESULT_OK, so nothing is added.
		if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 30 keeps the Base64 text small; a null bitmap throws here and lands in
				// the catch, so nothing is added.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				// Base64.DEFAULT wraps its output with line breaks, which end up inside
				// SHARE_IMGS.
				imgs.add(new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
				ImageView iv = new ImageView(this);
				// 150 is raw pixels, not dp, so thumbnails look smaller on denser screens.
				iv.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(bitmap);
				add_tiezi_imgs.addView(iv);
			} catch (Exception e) {
				// 读不出来的图片不加入
				Log.e("Exception---->", e.toString());
			}
		}
	}

	public void Async_FaBiao() {
		BaseTools.showLoad(this, "发表中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "OperateFenXiangLeYuan");
		params.put("Type_id", type_id);
		params.put("User_id", BaseTools.Getuserid(this));
		params.put("SHARE_BODY", add_tiezi_body.getText().toString());
		// No images gives an empty string; three images are joined as A#B#C in pick order.
		params.put("SHARE_IMGS", TextUtils.join("#", imgs));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The loading dialog is dismissed before parsing, so it closes on every successful
				// response.
				BaseTools.disMisLoad();
				try {
					JSONObject json = new JSONObject(content);
					// A missing errCode throws JSONException and ends in the catch below with the
					// network-error toast.
					if (json.getString("errCode").equals("0")) {
						Toast.makeText(Add_tiezi_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
						// 列表（论坛、答疑）收到 "1" 后从第一页重新加载
						EventBus.getDefault().post(new ShareEvent("1"));
						finish();
					} else {
						Toast.makeText(Add_tiezi_Activity.this, json.getString("errDesc"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(Add_tiezi_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Also dismissed on failure, so the dialog never stays up after a request ends.
				BaseTools.disMisLoad();
				Toast.makeText(Add_tiezi_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
