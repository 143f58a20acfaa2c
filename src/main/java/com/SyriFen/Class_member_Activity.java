/*
 * Shows the members of one course in a pull-to-refresh list and lets the user add or invite
 * students. The course ID, name and key come from the launching Intent, and Modity_Class_list
 * loads the members from the server into a shared list. The tianjia image opens a top action sheet
 * with three entries: one opens an add-student form that posts to the server, one shares an
 * invitation through ShareSDK's OnekeyShare, and one shows a toast that points the user to the
 * computer. Successful adds raise a counter and messages to the handler given to the list adapter
 * lower it. Leaving by back key or back button posts an EventBus ShareEvent carrying that net
 * count and the course ID, then finishes.
 */
package com.SyriFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.FenroFen.Class_menber_adapter;
import com.ElvoNor.class_member_domian;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.brinerex.view.PullToRefreshLayout.OnRefreshListener;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程成员列表
 */
public class Class_member_Activity extends Activity implements
		OnClickListener, OnRefreshListener {

	private TextView register_title;
	/**
	 * Rebuilt on every successful load that returns members, so it always wraps the current
	 * contents of list.
	 */
	Class_menber_adapter adapter;
	private ImageButton Old_Exam_back;
	/**
	 * mDialog is the action sheet built by SetDialog, and mDialog2 is the add-student form built
	 * by Add_rememberDialog; the sheet entries in onClick dismiss mDialog, so they can only be
	 * reached after SetDialog has run.
	 */
	Dialog mDialog, mDialog2;
	private PullToRefreshLayout ptrl;
	private ListView Old_Exam_lv;
	private boolean isFirstIn = true;
	ImageView tianjia;
	String CLASS_ID, CLASS_NAME, CLASS_KEY;
	/**
	 * Modity_Class_list only appends to this list, so onRefresh clears it before reloading;
	 * otherwise members would appear twice.
	 */
	List<class_member_domian> list = new ArrayList<class_member_domian>();
	int position_flag = 0;
	/**
	 * Stays empty until the spinner reports a selection, and is sent unchanged as STU_SEX by
	 * Add_Student.
	 */
	String sexstr = "";

	/**
	 * Net change in members made on this screen: +1 per successful Add_Student and -1 per message
	 * to handler, so it can go negative; for example two adds and one message leave 1.
	 */
	int del_add_stu_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__office_);
		Defined_variables();
	}

	public void Defined_variables() {
		// Requires the launching Intent to carry extras; CLASS_NAME and CLASS_KEY are used only
		// when building the share invitation.
		CLASS_NAME = getIntent().getExtras().getString("CLASS_NAME");
		CLASS_ID = getIntent().getExtras().getString("CLASS_ID");
		CLASS_KEY = getIntent().getExtras().getString("CLASS_KEY");
		tianjia = (ImageView) findViewById(R.id.tianjia);
		tianjia.setOnClickListener(this);
		register_title = (TextView) findViewById(R.id.register_title);
		register_title.setText("课程成员");
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		// Starts the first load as soon as the views are bound, because the response handler
		// writes into ptrl and Old_Exam_lv.
		Modity_Class_list(CLASS_ID);
	}

	/**
	 * Posts the List_Student request with the current user ID and course ID; the response arrives
	 * asynchronously on the main thread, and each member is appended to list.
	 */
	public void Modity_Class_list(final String CLASS_ID) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_Student");
		params.put("userid", BaseTools.Getuserid(Class_member_Activity.this));
		params.put("CLASS_ID", CLASS_ID);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("----->", content);
						try {
							JSONObject json = new JSONObject(content);
							// A code of "0" means success; any other code shows the server's msg
							// text as a toast.
							if (json.getString("code").equals("0")) {
								JSONArray jsonArray = json.getJSONArray("data");
								// An empty member array hides the whole refresh layout and shows
								// the nodata view; onRefresh makes the layout visible again before
								// the next load.
								if (jsonArray.length() == 0) {
									ptrl.setVisibility(View.GONE);
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								} else {
									findViewById(R.id.nodata).setVisibility(View.GONE);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										// Maps the server keys STU_NAME, User_name, STU_SEX,
										// Class_Name and stu_userid onto the member object; a
										// missing key throws and ends parsing, and members already
										// appended stay in list.
										class_member_domian class_member_domian = new class_member_domian();
										class_member_domian
												.setName(jsonObject
														.getString("STU_NAME"));
										class_member_domian
												.setUsername(jsonObject
														.getString("User_name"));
										class_member_domian.setSex(jsonObject
												.getString("STU_SEX"));
										class_member_domian
												.setClass_Name(jsonObject
														.getString("Class_Name"));
										class_member_domian
												.setUserids(jsonObject
														.getString("stu_userid"));
										list.add(class_member_domian);
									}
									// The adapter receives handler and CLASS_ID, so it can send
									// the messages that decrement del_add_stu_count.
									adapter = new Class_menber_adapter(list,
											Class_member_Activity.this,
											handler, CLASS_ID);
									Old_Exam_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} else {
								String msg = json.getString("msg");
								Toast.makeText(Class_member_Activity.this, msg,Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {

						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 posts the event only once per press, and returning true
		// consumes the key so the default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			// The payload is the count, "&" and the course ID; for example two adds in course "17"
			// give "2&17".
			EventBus.getDefault().post(
					new ShareEvent(del_add_stu_count + "&" + CLASS_ID));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(
					new ShareEvent(del_add_stu_count + "&" + CLASS_ID));
			finish();
			break;
		// Opens the add-student form, then closes the action sheet it came from.
		case R.id.yaoqing:
			Add_rememberDialog(position_flag);
			mDialog.dismiss();
			break;
		case R.id.zhuce:
			fenxiang_bt(Class_member_Activity.this, CLASS_KEY, CLASS_NAME);
			mDialog.dismiss();
			break;
		// Only shows a long toast that tells the user to log in on the computer with the same user
		// name and password; nothing is sent.
		case R.id.daoru:
			Toast.makeText(Class_member_Activity.this,
					"请在电脑端登录web.school.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG)
					.show();
			mDialog.dismiss();
			break;
		case R.id.tianjia:
			SetDialog();
			break;
		}
	}

	/**
	 * Shares a registration invitation that is not tied to a course: the share link carries the
	 * current user's ID, and only a completed share shows a confirmation toast.
	 */
	public static void fenxiang_bt2(final Context context) {
		String userid = BaseTools.Getuserid(context);
		String shareurl = "http://www.school.example/King/Student_login.aspx?userid="
				+ userid;
		OnekeyShare oks = new OnekeyShare();
		// Turns off single sign-on through the platform's client app when ShareSDK authorizes.
		oks.disableSSOWhenAuthorize();
		oks.setTitle("优学提分王");
		oks.setTitleUrl(shareurl);
		String text = "您的老师邀请您注册为课程成员";
		oks.setText(text);
		oks.setImageUrl("http://www.school.example/App_Image/yximg/Tifenwang/logo.jpg");
		oks.setUrl(shareurl);
		oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				Toast.makeText(context, "注册邀请已发送", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
		oks.show(context);
	}

	/**
	 * Shares a course invitation: the link is built from the client_qianzhui prefix with the class
	 * key as infoid, and the text combines the current user's display name with the class name.
	 */
	public static void fenxiang_bt(final Context context, String classkey,
			String class_names) {
		String shareurl = BaseTools.client_qianzhui
				+ "/FX/Share.htm?infoid=" + classkey;
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(class_names);
		oks.setTitleUrl(shareurl);
		String text = BaseTools.GetCNusename(context) + "正邀请您加入"
				+ class_names + "课程学习，请登录家长汇手机客户端凭邀请码加入";
		oks.setText(text);
		oks.setImageUrl("http://www.school.example/App_Image/yximg/Tifenwang/logo.jpg");
		oks.setUrl(shareurl);
		oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
		oks.setSiteUrl(shareurl);
		// Only completion shows a toast; errors and cancels are ignored.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
		oks.show(context);
	}

	/**
	 * After a 500 ms delay on the main thread, makes the list visible again, clears the members
	 * and reloads them.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ptrl.setVisibility(View.VISIBLE);
				list.clear();
				// refreshFinish runs as soon as the request has been sent, not when its response
				// arrives, so the spinner stops before the new data is shown.
				Modity_Class_list(CLASS_ID);
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout
						.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * No further page is fetched; the load-more indicator is simply closed after 500 ms.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Every message delivered here lowers del_add_stu_count by one, whatever its contents; this
	 * instance is the one handed to each new adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			del_add_stu_count--;
		};
	};

	/**
	 * Builds the action sheet at the top of the window, full width and 20 px down, and wires its
	 * three entries to this activity's onClick; any failure is only logged.
	 */
	public void SetDialog() {
		try {
			mDialog = new Dialog(Class_member_Activity.this,
					R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.add_menber_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			TextView yaoqing = (TextView) mDialog.findViewById(R.id.yaoqing);
			TextView daoru = (TextView) mDialog.findViewById(R.id.daoru);
			TextView zhuce = (TextView) mDialog.findViewById(R.id.zhuce);
			yaoqing.setOnClickListener(Class_member_Activity.this);
			daoru.setOnClickListener(Class_member_Activity.this);
			zhuce.setOnClickListener(Class_member_Activity.this);
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.TOP);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.y = 20;
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			mDialog.show();
		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}

	/**
	 * Builds the centered add-student form; position is stored back into position_flag, and the
	 * form's fields feed Stu_Yanzheng and Add_Student.
	 */
	public void Add_rememberDialog(int position) {
		try {
			position_flag = position;
			mDialog2 = new Dialog(Class_member_Activity.this,
					R.style.ActionSheetDialogStyle);
			mDialog2.setContentView(R.layout.addclass_member_dialog);
			mDialog2.setCanceledOnTouchOutside(true);
			ImageView dismiss = (ImageView) mDialog2
					.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog2.dismiss();
				}
			});
			final EditText class_username_edt = (EditText) mDialog2
					.findViewById(R.id.class_username_edt);
			final EditText class_relyname_edt = (EditText) mDialog2
					.findViewById(R.id.class_relyname_edt);
			final EditText class_password_edt = (EditText) mDialog2
					.findViewById(R.id.class_password_edt);

			// Moving focus into the real-name field checks the typed user name on the server; an
			// empty user name shows a prompt instead.
			class_relyname_edt
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								if (class_username_edt.getText().toString()
										.trim().length() > 0) {
									Stu_Yanzheng(class_username_edt.getText()
											.toString().trim());
								} else {
									Toast.makeText(Class_member_Activity.this,
											"请填写用户名", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

			Spinner mySpinnerZym = (Spinner) mDialog2
					.findViewById(R.id.sssmySpinnerB);
			final List<String> spinnerList = new ArrayList<String>();
			// The spinner offers exactly two sexes, and the selected text itself, not its index,
			// becomes sexstr.
			spinnerList.add("男");
			spinnerList.add("女");
			ArrayAdapter<String> adapterz = new ArrayAdapter<String>(this,
					R.layout.spinner_dropdown_style2, R.id.txtvwSpinner,
					spinnerList);
			adapterz.setDropDownViewResource(R.layout.spinner_dropdown_style3);
			mySpinnerZym.setAdapter(adapterz);
			mySpinnerZym
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, // The
																		// AdapterView
																		// where
																		// the
																		// selection
																		// happened
								View view, // The view within the AdapterView
											// that was clicked
								int position, // The position of view in the adapter
								long id // The row id of the item that is
											// selected
						) {
							sexstr = spinnerList.get(position);
							Log.e("性别------>", sexstr.toString());
						}

						public void onNothingSelected(AdapterView<?> parent) {
							// Do nothing.
						}
					});

			Button btn = (Button) mDialog2.findViewById(R.id.btn);
			// Checks user name, real name and password in that order, shows a prompt for the first
			// empty one, and submits only when all three are non-empty after trimming.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (class_username_edt.getText().toString().trim()
							.length() == 0) {
						Toast.makeText(Class_member_Activity.this, "请填写用户名",
								Toast.LENGTH_SHORT).show();
					} else {
						if (class_relyname_edt.getText().toString().trim()
								.length() == 0) {
							Toast.makeText(Class_member_Activity.this,
									"请填写真实姓名", Toast.LENGTH_SHORT).show();
						} else {
							if (class_password_edt.getText().toString().trim()
									.length() == 0) {
								Toast.makeText(Class_member_Activity.this,
										"请填写学生密码", Toast.LENGTH_SHORT).show();
							} else {
								Add_Student(class_username_edt.getText()
										.toString().trim(), class_relyname_edt
										.getText().toString().trim(),
										class_password_edt.getText().toString()
												.trim(), sexstr);
							}
						}
					}
				}
			});
			Window window = mDialog2.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.y = 0;
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			mDialog2.show();

		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}

	/**
	 * Posts stu_yanzheng for the user name; code "0" shows nothing and any other code shows the
	 * server message, but the result does not block the submit button.
	 */
	public void Stu_Yanzheng(String username) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "stu_yanzheng");
		params.put("username", username);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("yanzheng----->", content.toString());
						try {
							JSONObject json = new JSONObject(content);
							if (!json.getString("code").equals("0")) {
								String msg = json.getString("msg");
								Toast.makeText(Class_member_Activity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Posts Add_Student with the current user ID, course ID and the form values; on success the
	 * form closes and the list reloads.
	 */
	public void Add_Student(String USER_NAME, String STU_CNNAME,
			String USER_PASSWORD, String STU_SEX) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Add_Student");
		params.put("userid", BaseTools.Getuserid(Class_member_Activity.this));
		params.put("CLASS_ID", CLASS_ID);
		params.put("USER_NAME", USER_NAME);
		params.put("STU_CNNAME", STU_CNNAME);
		params.put("USER_PASSWORD", USER_PASSWORD);
		params.put("STU_SEX", STU_SEX);

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("----->", content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getString("code").equals("0")) {
								// The counter is raised before the reload, so the event posted on
								// leaving includes this add even if the reload fails.
								del_add_stu_count++;
								mDialog2.dismiss();
								onRefresh(ptrl);
							} else {
								String msg = json.getString("msg");
								Toast.makeText(Class_member_Activity.this, msg,Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {

						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);

					}
				});
	}

}
