/*
 * Shows the user's current avatar and lets the user replace it from the gallery or the camera,
 * cropping the picture to a 150×150 square and uploading it. On create it loads userId from the
 * userInfo preferences, then asks the server for the avatar address. A background thread downloads
 * that address into modify_bg_img through a Handler. The chooser dialog starts a pick or capture,
 * onActivityResult decodes the full picture into bitmap2 and launches the crop, and the crop is
 * stored in photo and sent with bitmap2 to the server. After a crop, leaving returns it as PNG
 * bytes with result code 6.
 */
package com.Fenlavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.ImageUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class ModifyAvatarActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
	 * stay distinct.
	 */
	protected static final int TAKE_PICTURE = 1;
	protected static final int CHOOSE_PICTURE = 0;
	private static final int CROP_SMALL_PICTURE = 2;
	/**
	 * Static, so it outlives this instance. The camera branch sets it to the output file before
	 * launching, onActivityResult reads it back, and startPhotoZoom overwrites it with whatever
	 * uri it crops.
	 */
	protected static  Uri tempUri;
	private Dialog mDialog=null;
	private ImageButton modify_bt_touxiang;
	private ImageButton ModifyAvater_back;
	private ImageView modify_bg_img;
	private String img_Tx;//头像地址
	private Bitmap bitmap;
	/**
	 * photo holds the cropped avatar and bitmap2 the full-size picture. UpLoad_Pic compresses
	 * both, so both must be set before it runs.
	 */
	private Bitmap photo;
	private Bitmap bitmap2;
	private String userId;
	/**
	 * setImageToView switches this to 2 after a crop. While it is 0, leaving sets no result.
	 */
	private int back_flag=0;// 0 取原来的图片值 ，2 取现在界面已经变化过的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_avatar);
		// Preferences are read first because Down_img, started from Defined_variables, sends
		// userId.
		GetSharePreference();
		Defined_variables();
		
	}
	/**
	 * Bound to the main thread's Looper, since the activity is constructed there, so background
	 * downloads can set the image view through it.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			modify_bg_img.setImageBitmap((Bitmap)msg.obj);
		}
	};
	/**
	 * Builds the bottom sheet once and reuses it. Later calls find mDialog non-null and skip
	 * setup, and onClick shows the dialog after each call.
	 */
	public void SetDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(this,
					R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.dialog_layout);
			mDialog.setCanceledOnTouchOutside(true);
			TextView takePhoto = (TextView) mDialog
					.findViewById(R.id.takePhoto);
			Window win = mDialog.getWindow();
			win.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			TextView select_cancel = (TextView) mDialog
					.findViewById(R.id.select_cancel);
			TextView choosePhoto = (TextView) mDialog
					.findViewById(R.id.choosePhoto);
			takePhoto.setOnClickListener(this);
			choosePhoto.setOnClickListener(this);
			select_cancel.setOnClickListener(this);
		}
	}

	public void Defined_variables() {
		
		modify_bt_touxiang=(ImageButton)findViewById(R.id.modify_bt_touxiang);
		modify_bt_touxiang.setOnClickListener(this);
		ModifyAvater_back =(ImageButton)findViewById(R.id.ModifyAvater_back);
		ModifyAvater_back.setOnClickListener(this);
		modify_bg_img =(ImageView)findViewById(R.id.modify_bg_img);
		Down_img();
	}



	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {   
            // Handles the back key like the ModifyAvater_back button. Without a crop it just
            // finishes; after one it returns the crop as PNG bytes under the "bitmap" extra with
            // result code 6. The method returns false for every key, so no key is reported as
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK)     
            {  
            	if (back_flag==0) {
            		finish();
				} else {
					   Intent intent =new Intent();
		    		    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		                byte[] bis = baos.toByteArray(); 
		                intent.putExtra("bitmap", bis);
		                setResult(6, intent);
					    finish();
				}
            }  
       return false;   
     }  

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.modify_bt_touxiang:
			SetDialog();
		     mDialog.show();
			break;
		case R.id.choosePhoto:
			// Opens a picker for images in external storage. The chosen uri comes back as
			// data.getData() under CHOOSE_PICTURE.
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, CHOOSE_PICTURE);
			mDialog.dismiss();
			break;
		case R.id.ModifyAvater_back:
			if (back_flag==0) {
				finish();
			} else {
				Intent intent2=new Intent();
   			    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();  
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos2);  
                byte[] bis = baos2.toByteArray(); 
                intent2.putExtra("bitmap", bis);
                setResult(6, intent2);
			    finish();
			}
			
			break;
		case R.id.select_cancel:
			mDialog.dismiss();
			break;
		case R.id.takePhoto:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the photo to image.jpg at the storage root. tempUri keeps that
			// location for the TAKE_PICTURE result.
			tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
			 // 将拍照所得的相片保存到SD卡根目录  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri); 
			startActivityForResult(intent, TAKE_PICTURE);
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from any of the three steps are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				ContentResolver resolver;
				  resolver = getContentResolver();  
				    // Decoding errors are swallowed and leave bitmap2 null.
				    Uri originalUri = data.getData();  //取得图片的uri
				    bitmap2 = null;
				    try {
						// openInputStream resolves the content uri, and decodeStream returns null
						// for data it cannot decode.
						bitmap2 = BitmapFactory.decodeStream(resolver.openInputStream(originalUri));//将Uri解析成bitmap。
						modify_bg_img.setImageBitmap(bitmap2);
					} catch (Exception e) {
						
					} 
				// The crop step starts only if the preview decoded.
				if (bitmap2 != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case TAKE_PICTURE:
			       ContentResolver resolver_tx;
			       resolver_tx=getContentResolver();
			       // Reads the photo back from the file named by tempUri. The crop below starts
			       // whether or not this decode succeeded.
			       try {
					bitmap2=BitmapFactory.decodeStream(resolver_tx.openInputStream(tempUri));
					modify_bg_img.setImageBitmap(bitmap2);
				} catch (Exception e) {
					
				}
			    startPhotoZoom(tempUri);
				break;
			case CROP_SMALL_PICTURE:
				// With return-data set, the crop activity returns the bitmap inside the result
				// intent's extras.
				if (data != null) {
					setImageToView(data);
				}
				break;
			default:
				break;
			}

		}
	}

	protected void startPhotoZoom(Uri uri) {
		// A null uri is only logged; the crop intent is still sent with it.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		tempUri = uri;
		// Requests a 1:1 crop scaled to 150×150 pixels, returned inline as the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_SMALL_PICTURE);
	}

	/**
	 * Takes the crop from the "data" extra and passes it through ImageUtils.ImageCrop. It then
	 * marks the avatar as changed and uploads it; an IOException from the upload is only printed.
	 */
	protected void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bm = extras.getParcelable("data");
			photo = bm;
			photo=ImageUtils.ImageCrop(photo);
			back_flag=2;
			try {
				UpLoad_Pic();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both pictures are encoded as JPEG at quality 30, then Base64-encoded with DEFAULT flags,
	 * which break the text into lines. The crop goes as First_img and the full picture as
	 * Second_img_big, posted to BaseTools.client_url under servletName portrait. Success is not
	 * checked, and a network failure shows a toast.
	 */
	public void UpLoad_Pic() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		bitmap2.compress(Bitmap.CompressFormat.JPEG, 30, baos2);
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
		baos.flush();
		baos.close();
		baos2.flush();
		baos2.close();
		byte[] imageByte = baos.toByteArray();
		byte[] imageByte2 = baos2.toByteArray();
		byte[] encodestrbyte = Base64.encode(imageByte, Base64.DEFAULT);
		byte[] encodestrbyte2 = Base64.encode(imageByte2, Base64.DEFAULT);
		// Base64 output is ASCII, so the default charset turns it into the same text.
		String encodestr = new String(encodestrbyte);
		String encodestr2 = new String(encodestrbyte2);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "portrait");
		params.put("userid", userId);
		params.put("First_img",encodestr);  
		params.put("Second_img_big",encodestr2);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(ModifyAvatarActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});

	}
	/**
	 * Asks the server for this user's avatar record with servletName Head. On code "0" the data
	 * field holds a JSON string, which is parsed a second time to reach img, and that address is
	 * downloaded. Any other code shows the server's msg, and a malformed reply is only logged.
	 */
	public void Down_img()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Head");
		params.put("userid", userId);  
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonobj = new JSONObject(content);
					if (jsonobj.getString("code").equals("0")) {
						JSONObject job=new JSONObject(jsonobj.getString("data"));
						String img=job.getString("img");
						Thread_Down_img(img);
					} else {
						String msg = jsonobj.getString("msg");
						Toast.makeText(ModifyAvatarActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.e("Exception---->", e.toString());
				}
			};
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(ModifyAvatarActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	/**
	 * Downloads on a new thread and posts the bitmap through the Handler, so only the main thread
	 * touches the view. Failures are printed and the view keeps its content.
	 */
	public void Thread_Down_img(final String img)
	{
		new Thread(new Runnable() {

			public void run() {
				try {
					bitmap = BaseTools.getImage(img);
					Message message = new Message();
					message.what = 3;
					message.obj = bitmap;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void GetSharePreference()
	{
		// Both values default to null when they are not set.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		img_Tx =sharedPreferences.getString("rcl_touxiamg", null);
		userId=sharedPreferences.getString("UserId", null);
	}
	
	
}
