/*
 * Collects a name and description, lets the user pick a gallery image or take a camera photo, and
 * uploads it as a Base64 JPEG. Flow: the button checks the name, Chose_Photo opens a sheet,
 * onClick starts the picker or camera, onActivityResult decodes the result into bitmap2, and
 * UpLoad_Pic posts it. The outcome goes back to the list screen as Img_sc_Event: "1" after a
 * successful upload, which makes it reload, and "0" on back, decode failure or upload error. The
 * static tempUri carries the camera file location from the launch to the result.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.Img_sc_Event;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class Myoffice_Img_Activity extends Activity implements View.OnClickListener{
	ImageView Old_Exam_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myoffice__img_);
		Defined_variables();
	}
	EditText title_edt;
	EditText jieshao_edt;
	Button btn;
	public void Defined_variables() {
		Old_Exam_back=(ImageView) findViewById(R.id.Old_Exam_back);
		title_edt=(EditText) findViewById(R.id.title_edt);
		jieshao_edt=(EditText) findViewById(R.id.jieshao_edt);
		btn=(Button) findViewById(R.id.btn);
		Old_Exam_back.setOnClickListener(this);
		btn.setOnClickListener(this);
	}
	Dialog mDialog3;
	/**
	 * The sheet's three buttons are routed to onClick by id; any exception is swallowed, so no
	 * sheet appears.
	 */
	public void Chose_Photo() {
		try {
			mDialog3 = new Dialog(this, R.style.ActionSheetDialogStyle);
			mDialog3.setContentView(R.layout.dialog_layout);
			mDialog3.setCanceledOnTouchOutside(true);
			// ----------拍照----------
			TextView takePhoto = (TextView) mDialog3
					.findViewById(R.id.takePhoto);
			Window dialogWindow = mDialog3.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 0;// 设置Y轴坐标
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			// ----------取消----------
			TextView select_cancel = (TextView) mDialog3
					.findViewById(R.id.select_cancel);
			// ----------从相册选取----------
			TextView choosePhoto = (TextView) mDialog3
					.findViewById(R.id.choosePhoto);

			takePhoto.setOnClickListener(this);

			choosePhoto.setOnClickListener(this);
			select_cancel.setOnClickListener(this);

			mDialog3.show();
		} catch (Exception e) {
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; it posts "0" so the list screen does nothing, then
		// finishes. Repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new Img_sc_Event("0"));
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new Img_sc_Event("0"));
			finish();
			break;
		case R.id.btn:
			// The trimmed title must not be empty; the description may be left blank.
			if(title_edt.getText().toString().trim().length()==0){
				BaseTools.toast(Myoffice_Img_Activity.this, "请填写名称");
			}else {
				Chose_Photo();
			}
			break;
		case R.id.choosePhoto:// 选择一个相片
			Intent choosePictureIntent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			choosePictureIntent.setType("image/*");
			startActivityForResult(choosePictureIntent,
					CHOOSE_PICTURE);
			mDialog3.dismiss();

			break;
		case R.id.takePhoto:// 拍摄一个相片
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to image.jpg at the external storage root, so each capture
			// overwrites the last one; tempUri keeps the path for onActivityResult.
			tempUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					tempUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);

			mDialog3.dismiss();

			break;
		case R.id.select_cancel:// 取消
			mDialog3.dismiss();

			break;

		default:
			break;
		}
	}
	private final static int CROP_SMALL_PICTURE = 2;
	protected static Uri tempUri;
	private Bitmap bitmap2;
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回码是可以用的
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				
				ContentResolver resolver = getContentResolver();
				try {
					// Decodes the full-size image from the file the camera wrote. If the file
					// can't be opened or decoded, the loader is hidden and "0" is posted.
					bitmap2 = BitmapFactory.decodeStream(resolver
							.openInputStream(tempUri));
					UpLoad_Pic();
				} catch (Exception e) {
					BaseTools.disMisLoad();
					EventBus.getDefault().post(new Img_sc_Event("0"));
				}
				break;
			case CHOOSE_PICTURE:
				

				// The gallery returns the chosen image's content Uri in the result intent.
				Uri originalUri = data.getData(); // 获得图片的uri
				ContentResolver resolvers = getContentResolver();
				try {
					bitmap2 = BitmapFactory.decodeStream(resolvers
							.openInputStream(originalUri));
					UpLoad_Pic();
				} catch (Exception e) {
					BaseTools.disMisLoad();
					EventBus.getDefault().post(new Img_sc_Event("0"));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Compresses bitmap2 to JPEG at quality 30, Base64-encodes the bytes and posts add_jiaoanimg
	 * with the user id, an empty TYPE_NAME, the title, the description and the image string as
	 * First_img. bitmap2 must already be set by onActivityResult.
	 */
	public void UpLoad_Pic() throws IOException {
		BaseTools.showLoad(this, "上传中...");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap2.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		baos.flush();
		baos.close();
		byte[] bitmapBytes = baos.toByteArray();
		bitmapBytes = Base64.encode(bitmapBytes, Base64.DEFAULT);
		String Str_Pic = new String(bitmapBytes);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("func", "add_jiaoanimg");
		params.put("userid", BaseTools.Getuserid(this));
		params.put("TYPE_NAME", "");
		params.put("Doc_name", title_edt.getText().toString());
		params.put("Doc_body", jieshao_edt.getText().toString());
		params.put("First_img", Str_Pic);
		client.post(BaseTools.client_jiaoan, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int Rcode, String content) {
						super.onSuccess(Rcode, content);
						Log.e("--->", content);
						try {
							
							// ----------提交成功后返回----------
							JSONObject jsonObject = new JSONObject(
									content);
							String Ret = jsonObject
									.getString("errCode");
							if (Ret.equals("0")) {
								BaseTools.disMisLoad();
								Toast.makeText(
										Myoffice_Img_Activity.this,
										"上传成功", Toast.LENGTH_SHORT).show();
								
								// "1" makes the list screen clear and reload before this screen
								// closes.
								EventBus.getDefault().post(new Img_sc_Event("1"));

								finish();
							} else {
								BaseTools.disMisLoad();
								// On a server-side error the screen stays open so the user can
								// pick another image; the list screen gets "0" and does nothing.
								EventBus.getDefault().post(new Img_sc_Event("0"));
								String errDesc = jsonObject
										.getString("errDesc");
								Toast.makeText(Myoffice_Img_Activity.this, errDesc, Toast.LENGTH_LONG)
								.show();
							}
						} catch (Exception e) {
							BaseTools.disMisLoad();
							EventBus.getDefault().post(new Img_sc_Event("0"));
							Log.e("1--->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						BaseTools.disMisLoad();
						Log.e("2--->", String.valueOf(content));
						Log.e("3--->", error.toString());
						// A network failure is handled like a server error: loader hidden, "0"
						// posted, screen left open.
						EventBus.getDefault().post(new Img_sc_Event("0"));
					}
				});
	}
}
