package com.torveLia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.blws_demo.IjkVideoActicity;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.valdevo.DownLoadUtils;
import com.valdevo.MyTagHandler;
import com.valdevo.URLImageParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.quanoNia.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseTools {

	/**
	 * Static lists of Activity references shared by all screens; entries stay reachable until a
	 * caller removes them or the process ends.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<Activity> ceping_activities_list = new ArrayList<Activity>();

	/**
	 * Server addresses are public, static and not final, so any class can read or reassign them;
	 * Async_Time_url posts to client_url, and setrbt and setcheck_box put client_Img in place of
	 * "/UpLoad" in question HTML.
	 */
	public static String url = "http://203.0.113.10:6002/App_Image/Head/myHead.png";
	public static String client_Img = "https://www.edu-portal.example/UpLoad";
	public static String client_url = "https://www.edu-portal.example/King/Ajax_tch.aspx?";
	public static String client_url2 = "https://www.edu-portal.example/King/Ajax_cp.aspx?";
	public static String client_url3 = "http://wx.edu-portal.example/King/Ajax_tch.aspx?";
	public static String client_qianzhui = "https://www.edu-portal.example";
	public static String client_urlQQ = "https://www.edu-portal.example/Wap_Ajax/Ajax_tch.aspx?";

	public static String client_jiaoan = "https://www.edu-portal.example/Wap_Ajax/Ajax.aspx?";
	public static String client_url_zhibo_userid = "http://wx.edu-portal.example/OApi/ApiHandler.aspx?";
	public static String client_url_zhibo_list = "http://wx.edu-portal.example/OApi/ApiHandlerForSchool.aspx?";
	public static String client_sts = "https://service.example/OAPI/ApiHandler_Apple.ashx?";
	public static String zhiboxue_url = "http://www.study-hub.example/King/Ajax.aspx?";
	public static String jiaoan_url = "http://yun.study-hub.example/King/Ajax_tch.aspx?";
	public static String upload_url = "http://kf.vendor-app.example/SyncUpdateVersion.ashx?";

	public static String today = "Today";
	public static String yesterday = "Yesterday";
	public static String this_week = "This_week";
	public static String this_month = "This_month";
	public static String this_benji = "This_benji";
	public static String this_year = "This_year";

	/**
	 * Each report address ends with "exam=" and is completed by appending an exam identifier; the
	 * _SC, _FC and ZX groups point at different report pages for the same parameter.
	 */
	public static String BaoGao_url = "https://www.edu-portal.example/King/AppReport/BasicInfo_SC.aspx?exam=";
	public static String BaoGao_url2 = "https://www.edu-portal.example/King/AppReport/ResultInfo_SC.aspx?exam=";
	public static String BaoGao_url3 = "https://www.edu-portal.example/King/AppReport/KnowledgeAnalysis_SC.aspx?exam=";
	public static String BaoGao_url4 = "https://www.edu-portal.example/King/AppReport/EvaluationIdea_SC.aspx?exam=";
	public static String BaoGao_url5 = "https://www.edu-portal.example/King/AppReport/CourseCommend_SC.aspx?exam=";

	public static String fuce_BaoGao_url = "https://www.edu-portal.example/King/AppReport/BasicInfo_FC.aspx?exam=";
	public static String fuce_BaoGao_url2 = "https://www.edu-portal.example/King/AppReport/ResultInfo_FC.aspx?exam=";
	public static String fuce_BaoGao_url3 = "https://www.edu-portal.example/King/AppReport/KnowledgeAnalysis_FC.aspx?exam=";
	public static String fuce_BaoGao_url4 = "https://www.edu-portal.example/King/AppReport/EvaluationIdea_FC.aspx?exam=";
	public static String fuce_BaoGao_url5 = "https://www.edu-portal.example/King/AppReport/CourseCommend_FC.aspx?exam=";

	public static String ZX_BaoGao_url = "https://www.edu-portal.example/King/AppReport/BasicInfo_ZX.aspx?exam=";// 1：基本信息
	public static String ZX_BaoGao_url2 = "https://www.edu-portal.example/King/AppReport/QuestionTypeAnalysis.aspx?exam=";// 2：题型分析
	public static String ZX_BaoGao_url3 = "https://www.edu-portal.example/King/AppReport/DifficultyAnalysis.aspx?exam=";// 3：难度分析
	public static String ZX_BaoGao_url4 = "https://www.edu-portal.example/King/AppReport/KnowledgeAnalysis_ZX.aspx?exam=";// 4：知识点掌握
	public static String ZX_BaoGao_url5 = "https://www.edu-portal.example/King/AppReport/EvaluationIdea_ZX.aspx?exam=";// 5：综合评价
	public static String ZX_BaoGao_url6 = "https://www.edu-portal.example/King/AppReport/CourseCommend_ZX.aspx?exam=";// 6：课程老师推荐

	public static String Advice_url = "http://kf.vendor-app.example/project/WapFeedBack.aspx?infoid=184";
	public static String GuanWang_url = "http://www.study-hub.example/WebPage_Wx/QExam.aspx";
	public static String ZhuShou_url = "https://www.edu-portal.example/King/Work_assistant.aspx";
	public static String jiaoliu_url = "https://www.edu-portal.example/King/KS_communication.aspx";
	public static String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1";
	public static String dianhua = "4000000000";

	public static List<Activity> act_list = new ArrayList<Activity>();

	/**
	 * Returns the saved update address, or null when "updata_url" was never stored in
	 * "upload_version".
	 */
	public static String Get_uploda_infor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("upload_version",
				Context.MODE_PRIVATE);
		String name = sp.getString("updata_url", null);
		return name;
	}

	/**
	 * Session getters read the "userInfo" preferences file and return null when the key was never
	 * written, so callers must check before using the value.
	 */
	public static String Getuserid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("UserId", null);
		return name;
	}
	
	/**
	 * Reads the same "nicheng" key as GetCNusename, so the two always return identical values.
	 */
	public static String GetNiCheng(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("nicheng", null);
		return name;
	}

	public static String Getusename(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("userName", null);
		return name;
	}

	public static String GetCNusename(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("nicheng", null);
		return name;
	}

	/**
	 * The sid and wxuserid values live in their own preferences file, separate from "userInfo";
	 * both getters return null when nothing was saved.
	 */
	public static String Get_WXuserid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"sid_wxuserid_perfence", Context.MODE_PRIVATE);
		String name = sp.getString("wxuserid", null);
		return name;
	}

	public static String Get_WXsid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"sid_wxuserid_perfence", Context.MODE_PRIVATE);
		String name = sp.getString("sid", null);
		return name;
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Today's date as year-month-day in the device's default time zone; a new SimpleDateFormat per
	 * call means concurrent callers never share one, which matters because that class is not
	 * thread-safe.
	 */
	public static String gettime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date());
		return date;
	}

	/**
	 * Posts servletName "List_url" with the given ktypeid and opens the returned address in
	 * IjkVideoActicity in landscape. The shared loading dialog is shown before posting, and the
	 * response branches below and onFailure dismiss it.
	 */
	public static void Async_Time_url(final Context context, String Ktypeid) {
		showLoad(context, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_url");
		params.put("ktypeid", Ktypeid);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							Log.e("arg1-------->", arg1);
							JSONObject obt = new JSONObject(arg1);
							// The body must be JSON with a "code" field; "0" means success with a
							// "data" array, while any other code shows the server's "msg" as a
							// toast.
							String getcode = obt.getString("code");
							if (getcode.equals("0")) {
								JSONArray jr = obt.getJSONArray("data");
								if (jr.length() != 0) {
									// Only the first element of data is used: its "url" is what
									// gets played and its "tim" is passed as the start value; an
									// empty url shows the no-video toast instead.
									JSONObject o = jr.getJSONObject(0);
									String urls = o.getString("url");
									String tim = o.getString("tim");
									if (urls.length() == 0) {
										Toast.makeText(context, "暂无视频讲解",
												Toast.LENGTH_SHORT).show();
									} else {
										// An empty tim passes 0L; otherwise tim must be a decimal
										// long such as "30000", or Long.parseLong throws
										// NumberFormatException, which the catch below logs.
										if (tim.length() == 0) {
											IjkVideoActicity.intentTo(context,
													IjkVideoActicity.PlayMode.landScape,
													IjkVideoActicity.PlayType.vid,
													urls, true, 0L, 160000L);
										} else {
											IjkVideoActicity.intentTo(context,
													IjkVideoActicity.PlayMode.landScape,
													IjkVideoActicity.PlayType.vid,
													urls, true,
													Long.parseLong(tim), 160000L);
										}
									}
									disMisLoad();
								} else {
									Toast.makeText(context, "暂无视频讲解",
											Toast.LENGTH_SHORT).show();
									disMisLoad();
								}
							} else {
								Toast.makeText(context,
										obt.getString("msg").toString(),
										Toast.LENGTH_SHORT).show();
								disMisLoad();
							}
						} catch (Exception e) {
							Log.e("---------->", e.toString());
						}
					}

					// A transport failure dismisses the shared dialog and shows a generic
					// network-error toast.
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						disMisLoad();
						Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Initialises the ImageLoader singleton; it has to run before any ImageLoader display call,
	 * because the library refuses use before init. Stub, empty and error drawables stand in while
	 * loading, for a null or empty URI and on failure, and images are cached in memory and on
	 * disk.
	 */
	public static void configImageLoader(Context context) {

		/***********************************************************************
		 * imageLoader
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Worker threads run two steps below normal priority so decoding competes less with the UI
		// thread; disk cache files are named by MD5, only one size per image is kept in memory,
		// and LIFO loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/*******************************************************
	 * 清理 WebView 的缓存数据库和缓存目录
	 */

	public static void clearWebViewCache(Context context) {

		// 清理Webview缓存数据库
		try {
			// deleteDatabase returns false rather than throwing when a database is absent, so a
			// fresh install passes straight through.
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(context.getFilesDir()
				.getAbsolutePath() + "/webcache");
		// appCacheDir sits under the app's files directory and webviewCacheDir under its cache
		// directory; each is removed only when it exists.
		File webviewCacheDir = new File(context
				.getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {

		// Children are removed before the directory itself because File.delete fails on a
		// non-empty directory. The delete after the branch runs for plain files as well, so a file
		// is deleted once inside the branch and the second call just returns false.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setExpandableListViewHeightBasedOnChildren(
			ExpandableListView listView) {
		// Sets the list's height to fit every group row and every child row, each measured with
		// unspecified constraints via measure(0, 0), whether or not the group is expanded. Returns
		// with nothing changed when the list has no adapter.
		ExpandableListAdapter listAdapter = listView
				.getExpandableListAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int groupCount = listAdapter.getGroupCount();
		// 组和子项的总数，用于计算分隔线高度
		int itemCount = groupCount;
		for (int i = 0; i < groupCount; i++) {
			int childrenCount = listAdapter.getChildrenCount(i);
			View listItem = listAdapter.getGroupView(i, false, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			// itemCount ends as groups plus children, and there is one divider fewer than rows:
			// two groups with 3 and 1 children give 6 rows and 5 dividers.
			itemCount += childrenCount;
			for (int j = 0; j < childrenCount; j++) {
				View childListItem = listAdapter.getChildView(i, j, false,
						null, listView);
				childListItem.measure(0, 0);
				totalHeight += childListItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For rows totalling 600 px, a 2 px divider and 6 rows, height = 600 + 2 × 5 = 610;
		// setLayoutParams then requests a new layout with that height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (itemCount - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Returns the package versionName, or "" when it is null, empty or the lookup throws; the
	 * exception is logged, not rethrown.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "" + e);
		}
		return versionName;
	}

	/**
	 * The one loading dialog shared by showLoad and disMisLoad; each showLoad call overwrites it,
	 * so disMisLoad can only dismiss the most recently shown dialog.
	 */
	static Dialog dialog;

	/**
	 * Builds a dialog from load_pro that outside touches cannot dismiss and shows title in its
	 * showLoadTitle text; the Context must be able to host a window, normally an Activity.
	 */
	public static void showLoad(Context context, String title) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.load_pro);// 这个是dialog的内容
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated separately so the title can be set on it; the setContentView
		// below then replaces the content set from the layout id above.
		View lay = inflater.inflate(R.layout.load_pro, null);
		ProgressBar pb = (ProgressBar) lay.findViewById(R.id.progressBar1);
		TextView text = (TextView) lay.findViewById(R.id.showLoadTitle);
		text.setText(title);
		dialog.setContentView(lay);
		dialog.show();
	}

	/**
	 * The answer of a fill-in question: the texts of the page's first count blanks joined with
	 * "^", in the same form as the standard answer.
	 */
	public static String joinBlanks(View page, int count) {
		// ids limits count to 1 to 4: blanks "x" and "y" with count 2 give "x^y", any count of 1
		// or less returns only the first blank, and a count above 4 indexes past ids and throws.
		int[] ids = { R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4 };
		String answer = ((EditText) page.findViewById(ids[0])).getText().toString();
		for (int i = 1; i < count; i++) {
			answer = answer + "^" + ((EditText) page.findViewById(ids[i])).getText().toString();
		}
		return answer;
	}

	/**
	 * Does nothing when showLoad has never run; dismissing an already dismissed Dialog is a no-op
	 * on Android.
	 */
	public static void disMisLoad() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Unlike getAppVersionName, this instance method lets a missing package or other failure
	 * propagate and can return a null versionName as is.
	 */
	private String getVersionName(Context context) throws Exception {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	/**
	 * Applies the bundled asset font "fonnts/songti.ttf" to each TextView in the list, EditText
	 * included since it extends TextView, and leaves other views alone. The asset is loaded again
	 * on every call, and a missing asset makes createFromAsset throw.
	 */
	public static void Setfonts_tv(Context context, List<View> sos) {
		AssetManager mgr = context.getAssets();// 得到AssetManager
		Typeface tf = Typeface.createFromAsset(mgr, "fonnts/songti.ttf");
		for (int a = 0; a < sos.size(); a++) {
			View view = sos.get(a);
			if (view instanceof TextView) {
				((TextView) view).setTypeface(tf);// 设置字体
			} else if (view instanceof EditText) {
				((EditText) view).setTypeface(tf);// 设置字体
			}
		}
	}

	/**
	 * Stores a level code under "jibie_type": "0" for the kindergarten teacher qualification exam,
	 * "1" for primary school, "2" for junior middle school, and "3" for any other string, so an
	 * unknown name is also saved as "3". jibie must not be null.
	 */
	public static void setjibieshareprefence(Context context, String jibie) {
		SharedPreferences sp = context.getSharedPreferences("jibie",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (jibie.equals("幼儿园教师资格考试")) {
			edit.putString("jibie_type", "0");
		} else if (jibie.equals("小学教师资格考试")) {
			edit.putString("jibie_type", "1");
		} else if (jibie.equals("初中教师资格考试")) {
			edit.putString("jibie_type", "2");
		} else {
			edit.putString("jibie_type", "3");
		}
		// commit writes synchronously and blocks the caller until the file is written.
		edit.commit();
	}

	/**
	 * Fake bold thickens the strokes drawn by this view's own paint, so it works even when the
	 * typeface has no bold face.
	 */
	public static void setPaint(TextView text) {
		TextPaint tp = text.getPaint();
		tp.setFakeBoldText(true); // 设置加粗
	}

	/**
	 * Blocking download that has to run off the main thread, where Android refuses network I/O;
	 * Thread_Down_img does this. On HTTP 200 the decoded Bitmap, null if the bytes are not an
	 * image, goes to handler under the caller's what code; any other status sends no message at
	 * all. Only the 5000 ms connect timeout is set.
	 */
	public static void getImage2(String strUrl, int what, Handler handler)
			throws Exception {

		URL url = new URL(strUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);

		if (conn.getResponseCode() == 200) {
			// 读取服务器返回过来的流对象
			InputStream inputStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			Message msg = Message.obtain();
			msg.obj = bitmap;
			msg.what = what;
			handler.sendMessage(msg);
		}
	}
		/**
		 * Reads a whole asset file and decodes it as GBK; returns null when the asset cannot be
		 * opened or read.
		 */
		public static String Read_Json(String filName, Context context){
				String stringjson = null;
				try {
					// 得到资源中的asset数据流
					InputStream inputStream =context.getResources().getAssets().open(filName);
					int length = inputStream.available();
					byte[] buffer = new byte[length];
					inputStream.read(buffer);
					// 利用系统库转成String
					stringjson = EncodingUtils.getString(buffer, "gbk");
				} catch (IOException e) {
					e.printStackTrace();
				}
				return stringjson;
		}

	/**
	 * Runs getImage2 on a new thread per call, so the result arrives on the Handler's thread; any
	 * exception, including a network failure, is printed and no message is sent.
	 */
	public static void Thread_Down_img(final String urlpath, final int what,
			final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getImage2(urlpath, what, handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Synchronous form of getImage2 that returns the Bitmap directly, or null for any status other
	 * than 200; it blocks too, so callers must be off the main thread.
	 */
	public static Bitmap getImage(String strUrl) throws Exception {
		URL url = new URL(strUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		}
		return null;
	}

	/**
	 * Colours the text red from index 5 to its end, leaving the first five characters as they
	 * were; text shorter than five characters gives start greater than end and setSpan throws.
	 */
	public static void fixText2(TextView text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text.getText());
		builder.setSpan(new ForegroundColorSpan(Color.RED), 5, text.getText()
				.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(builder);
	}

	/**
	 * Colours everything before the first "/" in orange: "3/10" gets "3" coloured. Text without
	 * "/" gives an end of -1, and setSpan throws.
	 */
	public static void fixText_Shance(TextView text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text.getText());
		builder.setSpan(
				new ForegroundColorSpan(Color.rgb(252, 136, 23)),
				0,
				text.getText().toString()
						.indexOf("/"),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(builder);
	}
	
	/**
	 * Colours the characters at indices 2, 3 and 4 in gold, since the end index 5 is exclusive;
	 * the text needs at least five characters.
	 */
	public static void fixText_VIP(TextView text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text.getText());
		builder.setSpan(
				new ForegroundColorSpan(Color.rgb(218, 165, 32)),
				2,
				5,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(builder);
	}

	/**
	 * Same sizing as setExpandableListViewHeightBasedOnChildren but over getAdapter, the flat
	 * adapter the ExpandableListView exposes, so it counts only the rows that adapter reports.
	 * Four rows of 50 px with a 1 px divider give 200 + 1 × 3 = 203.
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public static String TV_tostring(TextView text) {
		return text.getText().toString().trim();
	}

	/**
	 * Collects the src value of each img tag in htmlStr, e.g. <img src="a.png" /> gives a.png.
	 * Because ".*" is greedy and "." stops at line breaks, one outer match can span several tags
	 * on one line, and the inner loop then picks up every src inside it.
	 */
	public static List<String> getImgStr(String htmlStr) {
		List<String> pics = new ArrayList<String>();
		String img = "";
		Pattern p_image;
		Matcher m_image;
		String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
		p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		m_image = p_image.matcher(htmlStr);
		while (m_image.find()) {
			// 得到<img />数据
			img = m_image.group();
			// 匹配<img>中的src数据
			Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
			while (m.find()) {
				pics.add(m.group(1));
			}
		}
		return pics;
	}

	/**
	 * True when the string has at least one character in U+4E00 to U+9FA5, the basic CJK ideograph
	 * range; an empty string gives false.
	 */
	public static boolean findchinese(String string) {
		int counter = 0;
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(string);
		while (m.find()) {
			// groupCount() is 0 for this pattern, so the loop adds one per match and counter
			// equals the number of such characters.
			for (int i = 0; i <= m.groupCount(); i++) {
				counter = counter + 1;
			}
		}
		if (counter != 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Splits a choice question's option block into count option texts, for count 1 to 8 with
	 * letters A to H. Each letter's marker is "X." if the text has one anywhere, else "X、", else
	 * the bare letter; an option is the text after its marker, cut at the next letter's marker,
	 * and the last option keeps everything after its marker. Example: "A.catB.dogC.fish" with
	 * count 3 gives cat, dog and fish.
	 */
	public static String[] GET_ABCD(String string, int count) {
		String[] abcd = new String[count];
		String[] a, b, c, d, e, f, g, h;
		List<String> list = new ArrayList<String>();
		// Every tag except img is stripped and &nbsp; and spaces are dropped. Image extensions
		// become "$png", "$jpg", "$jepg" or "$gif", so a name like "pB.png" cannot be read as the
		// marker "B.". The full-width "．" is turned into "." before markers are searched, and the
		// "$" forms stay in the returned options.
		String x = string.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg")
				.replace(".jepg", "$jepg").replace(".gif", "$gif").replace("．", ".");
		System.out.println(x);
		// The marker is chosen from the whole text and split then cuts at every occurrence; with
		// the bare-letter fallback any capital A, even inside a word, also splits. If the letter
		// is absent altogether, a has a single element and a[1] throws.
		if (x.contains("A.")) {
			a = x.split("A\\.");
		} else if (x.contains("A、")) {
			a = x.split("A、");
		} else {
			a = x.split("A");
		}

		if (x.contains("B.")) {
			b = x.split("B\\.");
		} else if (x.contains("B、")) {
			b = x.split("B、");
		} else {
			b = x.split("B");
		}

		if (x.contains("C.")) {
			c = x.split("C\\.");
		} else if (x.contains("C、")) {
			c = x.split("C、");
		} else {
			c = x.split("C");
		}

		if (x.contains("D.")) {
			d = x.split("D\\.");
		} else if (x.contains("D、")) {
			d = x.split("D、");
		} else {
			d = x.split("D");
		}

		if (x.contains("E.")) {
			e = x.split("E\\.");
		} else if (x.contains("E、")) {
			e = x.split("E、");
		} else {
			e = x.split("E");
		}
		if (x.contains("F.")) {
			f = x.split("F\\.");
		} else if (x.contains("F、")) {
			f = x.split("F、");
		} else {
			f = x.split("F");
		}

		if (x.contains("G.")) {
			g = x.split("G\\.");
		} else if (x.contains("G、")) {
			g = x.split("G、");
		} else {
			g = x.split("G");
		}

		if (x.contains("H.")) {
			h = x.split("H\\.");
		} else if (x.contains("H、")) {
			h = x.split("H、");
		} else {
			h = x.split("H");
		}
		// Each case uses element 1 of each split, the text between the first and second occurrence
		// of that marker, and ends each option at the next letter's marker within it. A count
		// outside 1 to 8 leaves list empty, and the result is all nulls.
		switch (count) {
		case 1:
			list.add(a[1]);
			break;
		case 2:
			String aa = null, bb = null;
			if (x.contains("B.")) {
				aa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aa = a[1].substring(0, a[1].indexOf("B"));
			}
			bb = b[1];
			list.add(aa);
			list.add(bb);
			break;
		case 3:
			String aaa = null, bbb = null, ccc = null;
			if (x.contains("B.")) {
				aaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbb = b[1].substring(0, b[1].indexOf("C"));
			}
			ccc = c[1];
			list.add(aaa);
			list.add(bbb);
			list.add(ccc);
			break;
		case 4:
			String aaaa = null, bbbb = null, cccc = null, dddd = null;
			if (x.contains("B.")) {
				aaaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbbb = b[1].substring(0, b[1].indexOf("C"));
			}
			if (x.contains("D.")) {
				cccc = c[1].substring(0, c[1].indexOf("D."));
			} else if (x.contains("D、")) {
				cccc = c[1].substring(0, c[1].indexOf("D、"));
			} else {
				cccc = c[1].substring(0, c[1].indexOf("D"));
			}
			dddd = d[1];
			list.add(aaaa);
			list.add(bbbb);
			list.add(cccc);
			list.add(dddd);
			break;
		case 5:
			String aaaaa = null, bbbbb = null, ccccc = null, ddddd = null, eeeee = null;
			if (x.contains("B.")) {
				aaaaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaaaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaaaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbbbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbbbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbbbb = b[1].substring(0, b[1].indexOf("C"));
			}
			if (x.contains("D.")) {
				ccccc = c[1].substring(0, c[1].indexOf("D."));
			} else if (x.contains("D、")) {
				ccccc = c[1].substring(0, c[1].indexOf("D、"));
			} else {
				ccccc = c[1].substring(0, c[1].indexOf("D"));
			}
			if (x.contains("E.")) {
				ddddd = d[1].substring(0, d[1].indexOf("E."));
			} else if (x.contains("E、")) {
				ddddd = d[1].substring(0, d[1].indexOf("E、"));
			} else {
				ddddd = d[1].substring(0, d[1].indexOf("E"));
			}
			eeeee = e[1];
			list.add(aaaaa);
			list.add(bbbbb);
			list.add(ccccc);
			list.add(ddddd);
			list.add(eeeee);
			break;
		case 6:
			String aaaaaa = null, bbbbbb = null, cccccc = null, dddddd = null, eeeeee = null, ffffff = null;
			if (x.contains("B.")) {
				aaaaaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaaaaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbbbbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbbbbb = b[1].substring(0, b[1].indexOf("C"));
			}
			if (x.contains("D.")) {
				cccccc = c[1].substring(0, c[1].indexOf("D."));
			} else if (x.contains("D、")) {
				cccccc = c[1].substring(0, c[1].indexOf("D、"));
			} else {
				cccccc = c[1].substring(0, c[1].indexOf("D"));
			}
			if (x.contains("E.")) {
				dddddd = d[1].substring(0, d[1].indexOf("E."));
			} else if (x.contains("E、")) {
				dddddd = d[1].substring(0, d[1].indexOf("E、"));
			} else {
				dddddd = d[1].substring(0, d[1].indexOf("E"));
			}
			if (x.contains("F.")) {
				eeeeee = e[1].substring(0, e[1].indexOf("F."));
			} else if (x.contains("F、")) {
				eeeeee = e[1].substring(0, e[1].indexOf("F、"));
			} else {
				eeeeee = e[1].substring(0, e[1].indexOf("F"));
			}
			ffffff = f[1];
			list.add(aaaaaa);
			list.add(bbbbbb);
			list.add(cccccc);
			list.add(dddddd);
			list.add(eeeeee);
			list.add(ffffff);
			break;
		case 7:
			String aaaaaaa = null, bbbbbbb = null, ccccccc = null, ddddddd = null, eeeeeee = null, fffffff = null, ggggggg = null;
			if (x.contains("B.")) {
				aaaaaaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaaaaaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbbbbbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbbbbbb = b[1].substring(0, b[1].indexOf("C"));
			}
			if (x.contains("D.")) {
				ccccccc = c[1].substring(0, c[1].indexOf("D."));
			} else if (x.contains("D、")) {
				ccccccc = c[1].substring(0, c[1].indexOf("D、"));
			} else {
				ccccccc = c[1].substring(0, c[1].indexOf("D"));
			}
			if (x.contains("E.")) {
				ddddddd = d[1].substring(0, d[1].indexOf("E."));
			} else if (x.contains("E、")) {
				ddddddd = d[1].substring(0, d[1].indexOf("E、"));
			} else {
				ddddddd = d[1].substring(0, d[1].indexOf("E"));
			}
			if (x.contains("F.")) {
				eeeeeee = e[1].substring(0, e[1].indexOf("F."));
			} else if (x.contains("F、")) {
				eeeeeee = e[1].substring(0, e[1].indexOf("F、"));
			} else {
				eeeeeee = e[1].substring(0, e[1].indexOf("F"));
			}
			if (x.contains("G.")) {
				fffffff = f[1].substring(0, f[1].indexOf("G."));
			} else if (x.contains("G、")) {
				fffffff = f[1].substring(0, f[1].indexOf("G、"));
			} else {
				fffffff = f[1].substring(0, f[1].indexOf("G"));
			}
			ggggggg = g[1];
			list.add(aaaaaaa);
			list.add(bbbbbbb);
			list.add(ccccccc);
			list.add(ddddddd);
			list.add(eeeeeee);
			list.add(fffffff);
			list.add(ggggggg);
			break;
		case 8:
			String aaaaaaaa = null, bbbbbbbb = null, cccccccc = null, dddddddd = null, eeeeeeee = null, ffffffff = null, gggggggg = null, hhhhhhhh = null;
			if (x.contains("B.")) {
				aaaaaaaa = a[1].substring(0, a[1].indexOf("B."));
			} else if (x.contains("B、")) {
				aaaaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			} else {
				aaaaaaaa = a[1].substring(0, a[1].indexOf("B"));
			}
			if (x.contains("C.")) {
				bbbbbbbb = b[1].substring(0, b[1].indexOf("C."));
			} else if (x.contains("C、")) {
				bbbbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			} else {
				bbbbbbbb = b[1].substring(0, b[1].indexOf("C"));
			}
			if (x.contains("D.")) {
				cccccccc = c[1].substring(0, c[1].indexOf("D."));
			} else if (x.contains("D、")) {
				cccccccc = c[1].substring(0, c[1].indexOf("D、"));
			} else {
				cccccccc = c[1].substring(0, c[1].indexOf("D"));
			}
			if (x.contains("E.")) {
				dddddddd = d[1].substring(0, d[1].indexOf("E."));
			} else if (x.contains("E、")) {
				dddddddd = d[1].substring(0, d[1].indexOf("E、"));
			} else {
				dddddddd = d[1].substring(0, d[1].indexOf("E"));
			}
			if (x.contains("F.")) {
				eeeeeeee = e[1].substring(0, e[1].indexOf("F."));
			} else if (x.contains("F、")) {
				eeeeeeee = e[1].substring(0, e[1].indexOf("F、"));
			} else {
				eeeeeeee = e[1].substring(0, e[1].indexOf("F"));
			}
			if (x.contains("G.")) {
				ffffffff = f[1].substring(0, f[1].indexOf("G."));
			} else if (x.contains("G、")) {
				ffffffff = f[1].substring(0, f[1].indexOf("G、"));
			} else {
				ffffffff = f[1].substring(0, f[1].indexOf("G"));
			}
			if (x.contains("H.")) {
				gggggggg = g[1].substring(0, g[1].indexOf("H."));
			} else if (x.contains("H、")) {
				gggggggg = g[1].substring(0, g[1].indexOf("H、"));
			} else {
				gggggggg = g[1].substring(0, g[1].indexOf("H"));
			}
			hhhhhhhh = h[1];
			list.add(aaaaaaaa);
			list.add(bbbbbbbb);
			list.add(cccccccc);
			list.add(dddddddd);
			list.add(eeeeeeee);
			list.add(ffffffff);
			list.add(gggggggg);
			list.add(hhhhhhhh);
			break;
		}
		// 取数据
		for (int i = 0; i < list.size(); i++) {
			abcd[i] = list.get(i);
		}

		return abcd;
	}
	
	/**
	 * Like GET_ABCD, but only "X、" markers are recognised and "．" is not normalised; every letter
	 * up to count must appear with "、", or the matching split has one element and index 1 throws.
	 */
	public static String[] GET_ABCD2(String string, int count) {
		String[] abcd = new String[count];
		String[] a, b, c, d, e, f, g, h;
		List<String> list = new ArrayList<String>();
		String x = string.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg")
				.replace(".jepg", "$jepg").replace(".gif", "$gif");
		a = x.split("A、");
		b = x.split("B、");
		c = x.split("C、");
		d = x.split("D、");
		e = x.split("E、");
		f = x.split("F、");
		g = x.split("G、");
		h = x.split("H、");
		switch (count) {
		case 1:
			list.add(a[1]);
			break;
		case 2:
			String aa = null, bb = null;
			aa = a[1].substring(0, a[1].indexOf("B、"));
			bb = b[1];
			list.add(aa);
			list.add(bb);
			break;
		case 3:
			String aaa = null, bbb = null, ccc = null;
			aaa = a[1].substring(0, a[1].indexOf("B、"));
			bbb = b[1].substring(0, b[1].indexOf("C、"));
			ccc = c[1];
			list.add(aaa);
			list.add(bbb);
			list.add(ccc);
			break;
		case 4:
			String aaaa = null, bbbb = null, cccc = null, dddd = null;
			aaaa = a[1].substring(0, a[1].indexOf("B、"));
			bbbb = b[1].substring(0, b[1].indexOf("C、"));
			cccc = c[1].substring(0, c[1].indexOf("D、"));
			dddd = d[1];
			list.add(aaaa);
			list.add(bbbb);
			list.add(cccc);
			list.add(dddd);
			break;
		case 5:
			String aaaaa = null, bbbbb = null, ccccc = null, ddddd = null, eeeee = null;
			aaaaa = a[1].substring(0, a[1].indexOf("B、"));
			bbbbb = b[1].substring(0, b[1].indexOf("C、"));
			ccccc = c[1].substring(0, c[1].indexOf("D、"));
			ddddd = d[1].substring(0, d[1].indexOf("E、"));
			eeeee = e[1];
			list.add(aaaaa);
			list.add(bbbbb);
			list.add(ccccc);
			list.add(ddddd);
			list.add(eeeee);
			break;
		case 6:
			String aaaaaa = null, bbbbbb = null, cccccc = null, dddddd = null, eeeeee = null, ffffff = null;
			aaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			bbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			cccccc = c[1].substring(0, c[1].indexOf("D、"));
			dddddd = d[1].substring(0, d[1].indexOf("E、"));
			eeeeee = e[1].substring(0, e[1].indexOf("F、"));
			ffffff = f[1];
			list.add(aaaaaa);
			list.add(bbbbbb);
			list.add(cccccc);
			list.add(dddddd);
			list.add(eeeeee);
			list.add(ffffff);
			break;
		case 7:
			String aaaaaaa = null, bbbbbbb = null, ccccccc = null, ddddddd = null, eeeeeee = null, fffffff = null, ggggggg = null;
			aaaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			bbbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			ccccccc = c[1].substring(0, c[1].indexOf("D、"));
			ddddddd = d[1].substring(0, d[1].indexOf("E、"));
			eeeeeee = e[1].substring(0, e[1].indexOf("F、"));
			fffffff = f[1].substring(0, f[1].indexOf("G、"));
			ggggggg = g[1];
			list.add(aaaaaaa);
			list.add(bbbbbbb);
			list.add(ccccccc);
			list.add(ddddddd);
			list.add(eeeeeee);
			list.add(fffffff);
			list.add(ggggggg);
			break;
		case 8:
			String aaaaaaaa = null, bbbbbbbb = null, cccccccc = null, dddddddd = null, eeeeeeee = null, ffffffff = null, gggggggg = null, hhhhhhhh = null;
			aaaaaaaa = a[1].substring(0, a[1].indexOf("B、"));
			bbbbbbbb = b[1].substring(0, b[1].indexOf("C、"));
			cccccccc = c[1].substring(0, c[1].indexOf("D、"));
			dddddddd = d[1].substring(0, d[1].indexOf("E、"));
			eeeeeeee = e[1].substring(0, e[1].indexOf("F、"));
			ffffffff = f[1].substring(0, f[1].indexOf("G、"));
			gggggggg = g[1].substring(0, g[1].indexOf("H、"));
			hhhhhhhh = h[1];
			list.add(aaaaaaaa);
			list.add(bbbbbbbb);
			list.add(cccccccc);
			list.add(dddddddd);
			list.add(eeeeeeee);
			list.add(ffffffff);
			list.add(gggggggg);
			list.add(hhhhhhhh);
			break;
		}
		// 取数据
		for (int i = 0; i < list.size(); i++) {
			abcd[i] = list.get(i);
		}

		return abcd;
	}

	/**
	 * Removes all whitespace, including spaces, tabs and line breaks; "\s*" also matches empty
	 * runs, which are replaced with nothing. "a b\n" becomes "ab", and null gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Formats the span from start to end, both in milliseconds, as a "用时" phrase with hours,
	 * minutes and seconds (小时, 分, 秒), omitting zero parts and leading zeros. An end of 0 means no
	 * end time and uses start plus 1,800,000 ms, which is 30 minutes.
	 */
	public static String constructElapseTime(long start, long end) {
		int DEFAULT_ELAPSETIME = 1800000;
		long startTime = start;
		long endTime = end;
		// 没有结束时间时按默认时长计算
		if (endTime == 0) {
			endTime = startTime + DEFAULT_ELAPSETIME;
		}
		String tim = "";
		// Milliseconds are truncated to whole seconds and then split: 3,725,000 ms gives 3725 s, 1
		// hour, (3725 − 3600) / 60 = 2 minutes and 3725 − 3600 − 120 = 5 seconds, padded to
		// "01:02:05".
		long elapseTime = (endTime - startTime) / 1000;
		long hour = elapseTime / 3600;
		String hours = hour + "";
		if (hours.length() < 2) {
			hours = "0" + hours;
		}

		long mintue = (elapseTime - hour * 3600) / 60;
		String mintues = mintue + "";
		if (mintues.length() < 2) {
			mintues = "0" + mintues;
		}
		long second = (elapseTime - hour * 3600) - mintue
				* 60;
		String seconds = second + "";
		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		}
		tim = hours + ":" + mintues + ":" + seconds;
		// The padded parts are split back out to pick the phrase; a part below 10 drops its
		// leading zero by taking its second character. So "01:02:05" becomes "用时1小时2分5秒",
		// "00:30:00" becomes "用时30分", and all zeros give "用时0秒".
		String[] getlist = tim.split(":");
		if (getlist[0].equals("00")) {
			if (getlist[1].equals("00") && getlist[2].equals("00")) {
				tim = "用时0秒";
			} else if (getlist[1].equals("00") && !getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + getlist[2].substring(1, 2) + "秒";
				} else {
					tim = "用时" + getlist[2].toString() + "秒";
				}
			} else if (!getlist[1].equals("00") && getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[1].toString()) < 10) {
					tim = "用时" + getlist[1].substring(1, 2) + "分";
				} else {
					tim = "用时" + getlist[1].toString() + "分";
				}
			} else if (!getlist[1].equals("00") && !getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[1].toString()) < 10 && Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + getlist[1].substring(1, 2) + "分" + getlist[2].substring(1, 2) + "秒";
				} else if (Integer.parseInt(getlist[1].toString()) >= 10 && Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + getlist[1].toString() + "分" + getlist[2].substring(1, 2) + "秒";
				} else if (Integer.parseInt(getlist[1].toString()) < 10 && Integer.parseInt(getlist[2].toString()) >= 10) {
					tim = "用时" + getlist[1].substring(1, 2) + "分" + getlist[2].toString() + "秒";
				} else {
					tim = "用时" + getlist[1].toString() + "分" + getlist[2].toString() + "秒";
				}
			}
		} else {
			// Hours of 10 or more keep every digit, so a span of 100 hours or more still prints in
			// full.
			String hou = "";
			if (Integer.parseInt(getlist[0].toString()) < 10) {
				hou = getlist[0].substring(1, 2);
			} else {
				hou = getlist[0];
			}
			if (getlist[1].equals("00") && getlist[2].equals("00")) {
				tim = "用时" + hou + "小时";
			} else if (getlist[1].equals("00") && !getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + hou + "小时" + getlist[2].substring(1, 2) + "秒";
				} else {
					tim = "用时" + hou + "小时" + getlist[2].toString() + "秒";
				}
			} else if (!getlist[1].equals("00") && getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[1].toString()) < 10) {
					tim = "用时" + hou + "小时" + getlist[1].substring(1, 2) + "分";
				} else {
					tim = "用时" + hou + "小时" + getlist[1].toString() + "分";
				}
			} else if (!getlist[1].equals("00") && !getlist[2].equals("00")) {
				if (Integer.parseInt(getlist[1].toString()) < 10 && Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + hou + "小时" + getlist[1].substring(1, 2) + "分" + getlist[2].substring(1, 2) + "秒";
				} else if (Integer.parseInt(getlist[1].toString()) >= 10 && Integer.parseInt(getlist[2].toString()) < 10) {
					tim = "用时" + hou + "小时" + getlist[1].toString() + "分" + getlist[2].substring(1, 2) + "秒";
				} else if (Integer.parseInt(getlist[1].toString()) < 10 && Integer.parseInt(getlist[2].toString()) >= 10) {
					tim = "用时" + hou + "小时" + getlist[1].substring(1, 2) + "分" + getlist[2].toString() + "秒";
				} else {
					tim = "用时" + hou + "小时" + getlist[1].toString() + "分" + getlist[2].toString() + "秒";
				}
			}
		}
		return tim;
	}

	/**
	 * 返回加密过的MD5
	 * 
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		// Returns the MD5 digest of str as 32 lowercase hex characters, or "" for null or empty
		// input or if MD5 is unavailable; str.getBytes() uses the platform default charset, so
		// non-ASCII text hashes in that encoding.
		String str_utf = "";
		if (TextUtils.isEmpty(str)) {
			return str_utf;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte b[] = md5.digest(str.getBytes());
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so negative values get 256 added (0xF0 read as -16
				// becomes 240), and values below 16 get a leading "0", keeping every byte at two
				// hex digits.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			str_utf = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str_utf;
	}

	/**
	 * Opens the share sheet for one question: the link built from ktypeid and qid serves as title
	 * link, content link and site link, introduce is the body text, and the site name comes from
	 * app_name in another package's R class.
	 */
	public static void fenxiang_bt(final Context context, String ktypeid, String qid, String introduce) {
		String fenxaing_title = "https://www.edu-portal.example/King/TiMuFenXiang.aspx?Ktypeid=" + ktypeid + "&Qid=" + qid;

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("示例题库");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(fenxaing_title);
		// text是分享文本
		oks.setText(introduce);
		// imageUrl是图片的网络路径
		oks.setImageUrl("https://www.edu-portal.example/App_Image/yximg/Tifenwang/logo.jpg");
		// 分享链接
		oks.setUrl(fenxaing_title);
		// site是分享此内容的网站名称
		oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(fenxaing_title);

		// 启动分享GUI
		oks.show(context);
	}

	// 字符串转换unicode
	public static String stringToUnicode(String string) {
		StringBuffer unicode = new StringBuffer();

		for (int i = 0; i < string.length(); i++) {

			// 取出每一个字符
			char c = string.charAt(i);

			// 转换为unicode
			unicode.append("\\u" + Integer.toHexString(c));
		}

		return unicode.toString();
	}

	// unicode 转字符串
	public static String unicodeToString(String unicode) {

		StringBuffer string = new StringBuffer();

		String[] hex = unicode.split("\\\\u");

		for (int i = 1; i < hex.length; i++) {
			try {
				// 转换出每一个代码点
				int data = Integer.parseInt(hex[i], 16);

				// 追加成string
				string.append((char) data);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return string.toString();
	}

	/**
	 * Splits an option block using markers "X.", "X、", "X:", "X．" or the bare letter. It removes
	 * the A marker first, then cuts x at each marker from B to I, keeping the left part with the
	 * separator "ZBS&ZBS" and continuing with the right part. When a letter is missing, the rest
	 * is appended and the loop stops. Example: "A.1B.2C.3" gives 1, 2 and 3.
	 */
	public static String[] GetList(String x) {
		String string = "";
		// Only the first A form found is used, but replace removes every occurrence of it, so an
		// "A." inside an option text disappears as well.
		if (x.contains("A.")) {
			x = x.replace("A.", "");
		} else if (x.contains("A、")) {
			x = x.replace("A、", "");
		} else if (x.contains("A:")) {
			x = x.replace("A:", "");
		} else if (x.contains("A．")) {
			x = x.replace("A．", "");
		} else if (x.contains("A")) {
			x = x.replace("A", "");
		}
		// 依次按选项字母 B 到 I 拆分
		for (int i = 66; i < 74; i++) {
			String letter = String.valueOf((char) i);
			if (x.contains(letter + ".")) {
				string += x.split(letter + "\\.")[0] + "ZBS&ZBS";
				x = x.split(letter + "\\.")[1];
			} else if (x.contains(letter + "、")) {
				string += x.split(letter + "、")[0] + "ZBS&ZBS";
				x = x.split(letter + "、")[1];
			} else if (x.contains(letter + ":")) {
				string += x.split(letter + ":")[0] + "ZBS&ZBS";
				x = x.split(letter + ":")[1];
			} else if (x.contains(letter + "．")) {
				string += x.split(letter + "．")[0] + "ZBS&ZBS";
				x = x.split(letter + "．")[1];
			} else {
				if (!x.contains(letter)) {
					string += x;
					break;
				}
				string += x.split(letter)[0] + "ZBS&ZBS";
				x = x.split(letter)[1];
			}
		}
		// String.split drops trailing empty strings, so a trailing empty option left by the last
		// step is not returned.
		String[] split = string.split("ZBS&ZBS");
		return split;
	}

	/**
	 * Renders the HTML in pinjie into showTitle with URLImageParser as image getter and
	 * MyTagHandler as tag handler. It first registers a listener on loads that renders the HTML
	 * again with a fresh parser when the download completes.
	 */
	public static void showtimu(final String pinjie, final DownLoadUtils loads, final TextView showTitle, final Context context) {
		loads.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {

			public void onDownloadUpdate(DownLoadUtils task, int progress) {
			}

			public void onDownloadError(DownLoadUtils task, Exception error) {
			}

			public void onDownloadConnect(DownLoadUtils task) {
			}

			// This second render passes null as tag handler, so tags that only a TagHandler would
			// process are skipped by Html here.
			public void onDownloadComplete(DownLoadUtils task, Object result) {
				URLImageParser p = new URLImageParser(showTitle, context,
						"/mnt/sdcard/downimg/", loads);
				showTitle.setText(Html.fromHtml(pinjie, p, null));
				showTitle.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				showTitle
						.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件

			}
		});
		MyTagHandler tagHandler = new MyTagHandler(context);
		URLImageParser p = new URLImageParser(showTitle, context,
				"/mnt/sdcard/downimg/", loads);
		// Each setMovementMethod call replaces the previous one, so LinkMovementMethod is what
		// stays in effect and links in the text respond to taps.
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());
		showTitle.setText(Html.fromHtml(pinjie, p, tagHandler));
		showTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件
	}

	/**
	 * Same render-and-render-again flow as showtimu, for a RadioButton label.
	 */
	public static void showradiobutton(final String pinjie, final DownLoadUtils loads, final RadioButton showTitle, final Context context) {
		loads.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {

			public void onDownloadUpdate(DownLoadUtils task, int progress) {
			}

			public void onDownloadError(DownLoadUtils task, Exception error) {
			}

			public void onDownloadConnect(DownLoadUtils task) {
			}

			public void onDownloadComplete(DownLoadUtils task, Object result) {
				URLImageParser p = new URLImageParser(showTitle, context,
						"/mnt/sdcard/downimg/", loads);
				showTitle.setText(Html.fromHtml(pinjie, p, null));
				showTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件

			}
		});
		MyTagHandler tagHandler = new MyTagHandler(context);
		URLImageParser p = new URLImageParser(showTitle, context,
				"/mnt/sdcard/downimg/", loads);
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());
		showTitle.setText(Html.fromHtml(pinjie, p, tagHandler));
		showTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件
	}

	/**
	 * Overload of the same flow for a CheckBox label, used by setcheck_box.
	 */
	public static void showradiobutton(final String pinjie, final DownLoadUtils loads, final CheckBox showTitle, final Context context) {
		loads.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {

			public void onDownloadUpdate(DownLoadUtils task, int progress) {
			}

			public void onDownloadError(DownLoadUtils task, Exception error) {
			}

			public void onDownloadConnect(DownLoadUtils task) {
			}

			public void onDownloadComplete(DownLoadUtils task, Object result) {
				URLImageParser p = new URLImageParser(showTitle, context,
						"/mnt/sdcard/downimg/", loads);
				showTitle.setText(Html.fromHtml(pinjie, p, null));
				showTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件

			}
		});
		MyTagHandler tagHandler = new MyTagHandler(context);
		URLImageParser p = new URLImageParser(showTitle, context,
				"/mnt/sdcard/downimg/", loads);
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());
		showTitle.setText(Html.fromHtml(pinjie, p, tagHandler));
		showTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		showTitle.setMovementMethod(LinkMovementMethod.getInstance());// 文本在Textview里面的点击事件
	}

	/**
	 * Missing keys default to true, so every interface module is shown until a saved setting turns
	 * it off.
	 */
	private static boolean getBooleanFromPrefrences(SharedPreferences sp, String key) {
		return sp.getBoolean(key, true);
	}

	/**
	 * A missing skin setting gives skin type 0.
	 */
	private static int getIntFromPrefrences(SharedPreferences sp, String key) {
		return sp.getInt(key, 0);
	}

	/**
	 * Starts a live session as publisher through GenseeLive.startLive: the room is lisi with join
	 * password pwd on the fixed domain, the nickname is the saved userName, null if never saved,
	 * and module visibility and skin come from the gs_ keys in sp_set.
	 */
	public static void Start_FaBu_Zhibo(final Context context, SharedPreferences sp_set, String lisi, String pwd) {
		// 初始化设置参数实体类
		GSFastConfig config = new GSFastConfig();
		// 初始化用户参数实体类
		InitParam param = new InitParam();

		// 直播域名
		param.setDomain("live.study-hub.example");
		// 直播ID
		param.setLiveId(lisi);

		// 昵称
		param.setNickName(BaseTools.Getusename(context));

		// 口令
		param.setJoinPwd(pwd);

		// 直播服务类型
		param.setServiceType(ServiceType.WEBCAST);

		// 用户角色,是否发起直播，是否是发布者
		config.setPublish(true);

		// 设置发布时候的分辨率
		config.setPublishScreenMode(0);
		config.setWatchScreenMode(0);
		config.setHardEncode(true);
		config.setPubQuality(0);

		// 界面模块显示设置
		config.setShowDoc(getBooleanFromPrefrences(sp_set, "gs_doc"));
		config.setShowChat(getBooleanFromPrefrences(sp_set, "gs_chat"));
		config.setShowQa(getBooleanFromPrefrences(sp_set, "gs_qa"));
		config.setShowPIP(getBooleanFromPrefrences(sp_set, "gs_PIP"));
		config.setShowHand(getBooleanFromPrefrences(sp_set, "gs_hand"));
		config.setShowRateSwitch(getBooleanFromPrefrences(sp_set, "gs_rate"));
		config.setShownetSwitch(getBooleanFromPrefrences(sp_set, "gs_net"));
		config.setShowDanmuBtn(getBooleanFromPrefrences(sp_set, "gs_danmu"));
		config.setSkinType(getIntFromPrefrences(sp_set, "gs_skin"));

		// 启动直播
		GenseeLive.startLive(context, config, param);
	}

	/**
	 * Identical to Start_FaBu_Zhibo except for setPublish(false), which joins as a viewer; both
	 * read the same sp_set keys.
	 */
	public static void Start_Look_Zhibo(final Context context, SharedPreferences sp_set, String lisi, String pwd) {
		// 初始化设置参数实体类
		GSFastConfig config = new GSFastConfig();
		// 初始化用户参数实体类
		InitParam param = new InitParam();

		// 直播域名
		param.setDomain("live.study-hub.example");
		// 直播ID
		param.setLiveId(lisi);

		// 昵称
		param.setNickName(BaseTools.Getusename(context));

		// 口令
		param.setJoinPwd(pwd);

		// 直播服务类型
		param.setServiceType(ServiceType.WEBCAST);

		// 用户角色,是否发起直播，是否是发布者
		config.setPublish(false);

		// 设置发布时候的分辨率
		config.setPublishScreenMode(0);
		config.setWatchScreenMode(0);
		config.setHardEncode(true);
		config.setPubQuality(0);

		// 界面模块显示设置
		config.setShowDoc(getBooleanFromPrefrences(sp_set, "gs_doc"));
		config.setShowChat(getBooleanFromPrefrences(sp_set, "gs_chat"));
		config.setShowQa(getBooleanFromPrefrences(sp_set, "gs_qa"));
		config.setShowPIP(getBooleanFromPrefrences(sp_set, "gs_PIP"));
		config.setShowHand(getBooleanFromPrefrences(sp_set, "gs_hand"));
		config.setShowRateSwitch(getBooleanFromPrefrences(sp_set, "gs_rate"));
		config.setShownetSwitch(getBooleanFromPrefrences(sp_set, "gs_net"));
		config.setShowDanmuBtn(getBooleanFromPrefrences(sp_set, "gs_danmu"));
		config.setSkinType(getIntFromPrefrences(sp_set, "gs_skin"));

		// 启动直播
		GenseeLive.startLive(context, config, param);
	}

	/**
	 * True when the current time lies within start and end, both bounds included; both strings
	 * must match "yyyy-MM-dd HH:mm:ss". If either parse fails, the exception is printed and the
	 * Date left null makes getTime throw.
	 */
	public static boolean compareTime(String start, String end) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 设置日期格式
		Date now = new Date(System.currentTimeMillis());
		Date d1 = null;
		Date d2 = null;
		try {
			d2 = df.parse(end);
			d1 = df.parse(start);

		} catch (Exception e) {
			e.printStackTrace();
		}

		long diff = now.getTime() - d1.getTime();// 得到两者的毫秒数
		long diff2 = d2.getTime() - now.getTime();
		if (diff >= 0 && diff2 >= 0) {
			System.out.println("在其中");
			return true;
		} else {
			System.out.println("不在");
			return false;
		}
	}

	/**
	 * Same inclusive check, but against the supplied nowt in the same format, so the result does
	 * not depend on the device clock.
	 */
	public static boolean compareTime2(String start, String end, String nowt) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = null;
		Date d1 = null;
		Date d2 = null;
		try {
			d2 = df.parse(end);
			d1 = df.parse(start);
			now = df.parse(nowt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long diff = now.getTime() - d1.getTime();// 得到两者的毫秒数
		long diff2 = d2.getTime() - now.getTime();
		if (diff >= 0 && diff2 >= 0) {
			System.out.println("在其中");
			return true;
		} else {
			System.out.println("不在");
			return false;
		}
	}

	/**
	 * Reads "zhishi_state" from the "zhishidian_state" file; null when never saved.
	 */
	public static String GetSubject(Context context) {
		SharedPreferences sp = context.getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
		String name = sp.getString("zhishi_state", null);
		return name;
	}
	
	/**
	 * Text containing "UpLoad" is treated as HTML with server images. "/UpLoad" paths are made
	 * absolute with client_Img, escaped < and > are restored, " Out" becomes "%20Out" and the
	 * literal characters "/n" are removed before showradiobutton renders it. Other text is shown
	 * plain with its tags removed.
	 */
	public static void setrbt(String text, Context context, DownLoadUtils loads, RadioButton radioButton) {
		if (text.contains("UpLoad"))
	     {
			String temp2 = text.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt;", ">").replace(" Out", "%20Out").replace("/n", "");
		    showradiobutton(temp2, loads, radioButton,context);
	     }
		else
		{
		  // The pattern removes each tag, including self-closing ones, and keeps the text between
		  // them: "<p>x</p>" shows as "x".
		  radioButton.setText(text.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
	}
	
	/**
	 * Same conversion as setrbt, applied to a CheckBox.
	 */
	public static void setcheck_box(String text, Context context, DownLoadUtils loads, CheckBox checkBox) {
		if (text.contains("UpLoad"))
	     {
			String temp2 = text.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt;", ">").replace(" Out", "%20Out").replace("/n", "");
		    showradiobutton(temp2, loads, checkBox, context);
	     }
		else
		{
			checkBox.setText(text.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
	}
	
	/**
	 * Same behaviour as toast under a capitalised name; both show a short toast.
	 */
	public static void Toast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Loads uri into imageview through Picasso: NO_CACHE skips the disk cache lookup so the image
	 * is fetched from the network again, fit() scales it to the view's measured size, and
	 * about_logo is shown on error.
	 */
	public static void loadImage(Context context,String uri,ImageView imageview){
		Picasso.with(context).load(uri).networkPolicy(NetworkPolicy.NO_CACHE)
		.error(R.drawable.about_logo).fit().into(imageview);
	}

}
