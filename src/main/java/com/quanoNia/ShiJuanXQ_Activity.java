/*
 * Shows one exam question in detail: the HTML question text, its analysis, its knowledge point,
 * its comment count and the user's own note. It also lets the user save or delete that note on the
 * server. The Domain item and its list position arrive through the launching Intent. Comment-count
 * changes arrive as EventBus events while the screen is open. Note changes come from the note
 * dialog's server replies. Any change sets flag, and on leaving, the screen posts a zhuanyeEvent3
 * that carries either -1 (nothing changed) or the numeric position together with the updated
 * Domain.
 */
package com.quanoNia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Domain;
import com.valdevo.DownLoadUtils;
import com.valdevo.MyTagHandler;
import com.valdevo.URLImageParser;
import com.valdevo.zhuanyeEvent;
import com.valdevo.zhuanyeEvent3;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

public class ShiJuanXQ_Activity extends Activity implements View.OnClickListener {
	/**
	 * Back button in the title bar; it takes the same exit path as the hardware back key.
	 */
	ImageButton Old_Exam_back;
	Domain domain;
	/**
	 * List position of the question as a string; it is printed ahead of the question text and
	 * parsed with Integer.parseInt when a change is reported back.
	 */
	String position;
	TextView txt;
	/**
	 * Local folder handed to both URLImageParser instances; InitView creates it before any HTML is
	 * parsed.
	 */
	private final String path = "/mnt/sdcard/downimg/";
	TextView bijixianshi;
	RelativeLayout pl_rel;
	/**
	 * Note dialog; SetDialog builds a new one each time, and the dialog's button cases in onClick
	 * dismiss it.
	 */
	private Dialog mDialog;
	EditText dialog_edt;
	TextView jiexi_tv;
	TextView pl_count;
	TextView kdian_tv;
	TextView addbiji;
	/**
	 * downLoadUtils serves the question text and downLoadUtils2 serves the analysis text, each
	 * paired with its own completion listener.
	 */
	private DownLoadUtils downLoadUtils;
	private DownLoadUtils downLoadUtils2;

	/**
	 * Registers with EventBus before InitView, so onEventMainThread can assume domain and pl_count
	 * are already set once the first event is handled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi_juan_xq_);

		EventBus.getDefault().register(this);
		InitView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 0 means the Domain is unchanged; set to 1 by a new comment event or by a successful note
	 * save or delete.
	 */
	int flag = 0;// 标记是否有刷新

	/**
	 * EventBus delivers to onEventMainThread on the UI thread, so the label can be updated
	 * directly.
	 */
	public void onEventMainThread(zhuanyeEvent event) {
		String mNumResult = event.getmNumResult();
		if (!mNumResult.equals("0")) {
			if (mNumResult.equals("1")) {
				flag = 1;
				// The count is always derived from the Domain's stored number, not from the label:
				// with review number "5", every "1" event shows "(6条)".
				int i = Integer.parseInt(domain.getReview_number()) + 1;
				pl_count.setText("(" + i + "条)");
			}
		}
	}

	public void InitView() {
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		domain = (Domain) getIntent().getExtras().getSerializable("domain");
		position = getIntent().getExtras().getString("position");
		bijixianshi = (TextView) findViewById(R.id.bijixianshi);
		addbiji = (TextView) findViewById(R.id.addbiji);
		pl_count = (TextView) findViewById(R.id.pl_count);
		jiexi_tv = (TextView) findViewById(R.id.jiexi_tv);
		kdian_tv = (TextView) findViewById(R.id.kdian_tv);
		txt = (TextView) findViewById(R.id.txt);
		pl_rel = (RelativeLayout) findViewById(R.id.pl_rel);
		pl_rel.setOnClickListener(this);
		addbiji.setOnClickListener(this);
		/**
		 * 处理图片
		 */
		final String pinjie = position + "1.  "
				+ (domain.getQtitle() + "<br/><br/>" + domain.getQbody())
						.replace("/UpLoad", "http://www.exam-site.example/UpLoad")
						.replace("&lt;", "<").replace("&gt;", ">")
						.replace(" Out", "%20Out").replace("/n", "");
		// The question HTML built above is "position" + "1.  " + title + two breaks + body, after
		// /UpLoad paths are made absolute, escaped angle brackets are restored, " Out" is encoded
		// as "%20Out" and literal "/n" is removed.
		File dir = new File(path);
		dir.mkdirs();
		downLoadUtils = new DownLoadUtils();
		downLoadUtils
				.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {
					@Override
					public void onDownloadError(DownLoadUtils task,
							Exception error) {
					}

					@Override
					public void onDownloadConnect(DownLoadUtils task) {

					}

					@Override
					public void onDownloadUpdate(DownLoadUtils task, int count) {
					}

					// When a download completes, the question HTML is parsed again with a fresh
					// parser and no tag handler, and the result replaces the view's text.
					@Override
					public void onDownloadComplete(DownLoadUtils task,
							Object resultObject) {
						URLImageParser p = new URLImageParser(txt,
								ShiJuanXQ_Activity.this, path, downLoadUtils);
						txt.setText(Html.fromHtml(pinjie, p, null));

						txt.setMovementMethod(ScrollingMovementMethod
								.getInstance());
						txt.setMovementMethod(LinkMovementMethod.getInstance());
					}
				});
		MyTagHandler mHandler = new MyTagHandler(this);
		URLImageParser p = new URLImageParser(txt, this, path, downLoadUtils);
		Spanned cs = Html.fromHtml(pinjie, p, mHandler);
		// setMovementMethod replaces any earlier method, so LinkMovementMethod is the one left
		// active after this sequence.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		txt.setText(cs);
		txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		// An empty knowledge-point name is shown as "无", the same placeholder used for an empty
		// analysis and an empty note.
		if (domain.getK_type_name().length() > 0) {
			kdian_tv.setText(domain.getK_type_name());
		} else {
			kdian_tv.setText("无");
		}
		// ------解析处理

		if (domain.getQmark().length() > 0) {
			// The analysis HTML gets the same rewriting as the question text and the same
			// parse-then-reparse-on-download handling, but on jiexi_tv with downLoadUtils2.
			final String yuansu = domain
					.getQmark()
					.replace("/UpLoad", "http://www.exam-site.example/UpLoad")
					.replace("&lt;", "<").replace("&gt;", ">")
					.replace(" Out", "%20Out").replace("/n", "");
			final File dir2 = new File(path);
			dir2.mkdirs();
			downLoadUtils2 = new DownLoadUtils();
			downLoadUtils2
					.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {
						@Override
						public void onDownloadError(DownLoadUtils task,
								Exception error) {
						}

						@Override
						public void onDownloadConnect(DownLoadUtils task) {
						}

						@Override
						public void onDownloadUpdate(DownLoadUtils task,
								int count) {
						}

						@Override
						public void onDownloadComplete(DownLoadUtils task,
								Object resultObject) {
							URLImageParser p2 = new URLImageParser(jiexi_tv,
									ShiJuanXQ_Activity.this, path,
									downLoadUtils2);
							jiexi_tv.setText(Html.fromHtml(yuansu, p2, null));
							jiexi_tv.setMovementMethod(ScrollingMovementMethod
									.getInstance());
							jiexi_tv.setMovementMethod(LinkMovementMethod
									.getInstance());
						}
					});
			MyTagHandler mHandler2 = new MyTagHandler(this);
			URLImageParser p2 = new URLImageParser(jiexi_tv, this, path,
					downLoadUtils2);
			Spanned cs2 = Html.fromHtml(yuansu, p2, mHandler2);
			jiexi_tv.setMovementMethod(LinkMovementMethod.getInstance());
			jiexi_tv.setText(cs2);
			jiexi_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			jiexi_tv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			jiexi_tv.setText("无");
		}
		// 评论数量
		String count = domain.getReview_number();
		// Label format "(N条)"; the exit path reads N back by cutting between the first character
		// and the last "条".
		pl_count.setText("(" + count + "条)");
		/**
		 * 判断笔记
		 */
		if (domain.getContents().length() > 0) {
			// "无" stands for "no note"; SetDialog does not prefill it, and a successful delete
			// writes it back.
			bijixianshi.setText(domain.getContents());
		} else {
			bijixianshi.setText("无");
		}
	}

	/**
	 * 点击返回件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) reports the result and closes the screen; held-key
		// repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (flag == 0) {
				EventBus.getDefault().post(new zhuanyeEvent3(domain, -1));
			} else {
				// Example: with the label "(6条)", substring(1, lastIndexOf("条")) gives "6", which
				// is stored as the Domain's review number together with the note text currently
				// shown.
				domain.setReview_number(pl_count.getText().toString()
						.substring(1, pl_count.getText().toString().lastIndexOf("条")));
				domain.setContents(bijixianshi.getText().toString());
				EventBus.getDefault().post(
						new zhuanyeEvent3(domain, Integer.parseInt(position)));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			// The same reporting as onKeyDown: -1 when flag is 0, otherwise the Domain with the
			// label's count and the note text at the Integer.parseInt(position) index.
			if (flag == 0) {
				EventBus.getDefault().post(new zhuanyeEvent3(domain, -1));
			} else {
				domain.setReview_number(pl_count.getText().toString()
						.substring(1, pl_count.getText().toString().lastIndexOf("条")));
				domain.setContents(bijixianshi.getText().toString());
				EventBus.getDefault().post(
						new zhuanyeEvent3(domain, Integer.parseInt(position)));
			}
			finish();
			break;
		case R.id.addbiji:// 添加笔记
			SetDialog();
			break;
		// dialog_del, dialog_dis and dialog_sure exist only inside mDialog; SetDialog attaches
		// this listener to them, so mDialog is non-null whenever these cases run.
		case R.id.dialog_del:
			Async_Del_bj(domain.getQid());
			mDialog.dismiss();
			break;
		case R.id.dialog_dis:
			mDialog.dismiss();
			break;
		// Async_listPl reads dialog_edt for the request before the dismiss runs.
		case R.id.dialog_sure:
			Async_listPl(domain.getQid());
			mDialog.dismiss();
			break;
		case R.id.pl_rel:
			// Opens the comment screen with the raw title and body joined as HTML, without the URL
			// rewriting used for display, plus the question and type ids.
			Intent pl_intent = new Intent(ShiJuanXQ_Activity.this,
					TiMu_pl_Activity.class);
			Bundle pl_bu = new Bundle();
			pl_bu.putString("Qtitle", domain.getQtitle() + "<br/><br/>"
					+ domain.getQbody());
			pl_bu.putString("Qid", domain.getQid());
			pl_bu.putString("ktypeid", domain.getKtypeid());
			pl_intent.putExtras(pl_bu);
			startActivity(pl_intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出框
	 */
	@SuppressLint("CutPasteId")
	public void SetDialog() {
		// Builds a full-width, content-height dialog centred on screen; any failure while building
		// it is only logged and no dialog appears.
		try {
			mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.dialog_layout_pl);
			mDialog.setCanceledOnTouchOutside(true);
			dialog_edt = (EditText) mDialog.findViewById(R.id.dialog_edt);
			// The editor is prefilled with the current note unless it is blank or the "无"
			// placeholder.
			if (bijixianshi.getText().toString().trim().length() > 0) {
				if (!bijixianshi.getText().toString().trim().equals("无"))
					dialog_edt.setText(bijixianshi.getText().toString().trim());
			}

			Button dialog_del = (Button) mDialog.findViewById(R.id.dialog_del);
			Button dialog_dis = (Button) mDialog.findViewById(R.id.dialog_dis);
			Button dialog_sure = (Button) mDialog
					.findViewById(R.id.dialog_sure);

			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialog_del.setOnClickListener(this);
			dialog_dis.setOnClickListener(this);
			dialog_sure.setOnClickListener(this);
			mDialog.show();
		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}

	/**
	 * 删除笔记
	 * 
	 * @param qid
	 */

	public void Async_Del_bj(String qid) {
		// Posts a Delete_Note request for this question, type and user. A code of "0" marks the
		// screen changed and resets the note to "无"; other codes show the server's msg; unparsable
		// replies are ignored; network failures show a toast.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("servletName", "Delete_Note");
		param.put("Qid", qid);
		param.put("ktypeid", domain.getKtypeid());
		param.put("userid", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);

				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("code");
					if (code.equals("0")) {
						flag = 1;
						bijixianshi.setText("无");
					} else {
						String msg = obj.getString("msg");
						Toast.makeText(ShiJuanXQ_Activity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(ShiJuanXQ_Activity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 添加笔记
	 * 
	 * @param qid
	 */

	public void Async_listPl(String qid) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("servletName", "Note");
		param.put("Qid", qid);
		param.put("ktypeid", domain.getKtypeid());
		param.put("userid", BaseTools.Getuserid(this));
		// Sends the editor's text as the note body; the same text is read again when the reply
		// arrives, to update the note label.
		param.put("contents", dialog_edt.getText().toString());
		client.post(BaseTools.client_url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("code");
					// Only code "0" counts as saved; flag is set so the new note is reported back
					// on exit.
					if (code.equals("0")) {
						flag = 1;
						bijixianshi.setText(dialog_edt.getText().toString());
					} else {
						String msg = obj.getString("msg");
						Toast.makeText(ShiJuanXQ_Activity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(ShiJuanXQ_Activity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
