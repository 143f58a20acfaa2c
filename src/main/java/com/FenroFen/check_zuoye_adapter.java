/*
 * Shows one row per check_domain plan, with four tap areas: details, edit, share and delete. The
 * details and edit areas open activities and pass the row's plan fields in Bundle extras. Delete
 * posts a request to the server and, when the reply has code "0", removes the row locally and
 * redraws. Share opens a one-key share dialog whose title and text depend on kaoshi_or_lianxi.
 * That mode string is fixed at construction, shapes the row label and is forwarded to every
 * activity opened from a row.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ElvoNor.check_domain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.Zuoye_To_Student_Activity;
import com.quanoNia.Zuoye_xq_Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class check_zuoye_adapter extends BaseAdapter {
    /**
     * Backing rows. refresh replaces them and a successful delete shrinks them, so row indexes
     * shift after each delete.
     */
    List<check_domain> list;
    Context context;
    /**
     * Mode string. "3" relabels the menu text to 查看, "2" gives homework wording when sharing, and
     * any other value gives exam wording; it must be non-null because equals is called on it.
     */
    String kaoshi_or_lianxi;

    public check_zuoye_adapter(List<check_domain> list, Context context, String kaoshi_or_lianxi) {
        this.list = list;
        this.context = context;
        this.kaoshi_or_lianxi = kaoshi_or_lianxi;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The incoming view is not reused, so every call builds a new row with its own Holder and
        // with listeners bound to this position.
        View view1 = inflater.inflate(R.layout.check_zy_item, null);
        Holder holder = new Holder();
        holder.name = (TextView) view1.findViewById(R.id.name);
        // The time field is found through the support library's id, so the row layout must declare
        // that id.
        holder.time = (TextView) view1.findViewById(android.support.v4.R.id.time);
        holder.caidan = (TextView) view1.findViewById(R.id.caidan);
        holder.leibie = (RelativeLayout) view1.findViewById(R.id.pingjuan_rel);
        holder.xiugai = (RelativeLayout) view1.findViewById(R.id.xiugai_rel);
        holder.shanchu = (RelativeLayout) view1.findViewById(R.id.shanchu_rel);
        holder.fenxiang = (RelativeLayout) view1.findViewById(R.id.fenxiang_rel);
        // The details and edit handlers capture this object, while the share and delete handlers
        // re-read the list by index when tapped.
        final check_domain domain = list.get(i);
        holder.name.setText(domain.getPLAN_NAME());
        holder.time.setText("有效期:" + domain.getPLAN_DATE_END());
        // Only mode "3" changes the label; every other mode keeps the layout's own text.
        if (kaoshi_or_lianxi.equals("3")) {
            holder.caidan.setText("查看");
        }
        holder.leibie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //作业的查看详情
                Intent intent = new Intent(context, Zuoye_xq_Activity.class);
                Bundle bundle = new Bundle();
                // The end date is sent both as its own extra and inside the serialized domain
                // object.
                bundle.putString("PLAN_DATE_END", domain.getPLAN_DATE_END());
                bundle.putSerializable("domain", domain);
                bundle.putString("kaoshi_or_lianxi", kaoshi_or_lianxi);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        holder.xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, Zuoye_To_Student_Activity.class);
                Bundle bundle = new Bundle();
                // The edit screen gets fixed values for PaperInfo and type, plus this plan's
                // PLAN_ID and P_ID.
                bundle.putString("PaperInfo", "");
                bundle.putString("type", "2");
                bundle.putString("PLAN_ID", domain.getPLAN_ID());
                bundle.putString("P_ID", domain.getP_ID());
                bundle.putString("kaoshi_or_lianxi", kaoshi_or_lianxi);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row shares the same link; only the plan name placed in the text differs
                // per row.
                String url = "https://www.share-site.example/FX/Share3.htm";
                fenxiang_bt(url, list.get(i).getPLAN_NAME());
            }
        });

        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index rather than the object, so the row removed is whichever one
                // sits at that index when the reply arrives.
                Async_SetData_del(i);
            }
        });
        return view1;
    }

    class Holder {
        TextView name, time, caidan;
        RelativeLayout leibie, xiugai, shanchu, fenxiang;
    }

    /**
     * Swaps the list reference and redraws. A delete calls it with the list it just changed.
     */
    public void refresh(List<check_domain> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows a loader, then posts Delete_task with the user id and the plan id. When the JSON reply
     * has code "0", it shows a toast, removes the row and refreshes. Any other code shows the
     * server's msg. A body that fails to parse, or lacks code, only closes the loader, and a
     * network failure shows 网络错误.
     */
    public void Async_SetData_del(final int position) {
        BaseTools.showLoad(context, "删除中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Delete_task");
        params.put("userid", BaseTools.Getuserid(context));
        // Concatenating with "" makes a null plan id arrive as the text "null" rather than failing
        // here.
        params.put("PLAN_ID", "" + list.get(position).getPLAN_ID());
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject job = new JSONObject(content);
                    // getString throws when "code" is missing, which sends control to the catch
                    // block.
                    String code = job.getString("code");
                    if (code.equals("0")) {
                        Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                        BaseTools.disMisLoad();
                        // Deleting row 2 of 5 leaves 4 rows, and the rows formerly at 3 and 4 move
                        // to 2 and 3.
                        list.remove(position);
                        refresh(list);
                    } else {
                        BaseTools.disMisLoad();
                        String msg = job.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Every exception is swallowed here, including a missing msg. The loader is
                    // still closed so the screen does not stay blocked.
                    BaseTools.disMisLoad();

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                BaseTools.disMisLoad();
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and shows the share dialog for one plan. The url doubles as the title link, the
     * content link and the site link.
     */
    public void fenxiang_bt(String url, String name) {
        Log.e("url----->", url.toString());
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Mode "2" gives homework wording in both the title and the text; any other mode, "3"
        // included, gives exam wording.
        if (kaoshi_or_lianxi.equals("2")) {
            oks.setTitle("作业提醒");
        } else {
            oks.setTitle("考试提醒");
        }
        oks.setTitleUrl(url);  //点击是跳转网页
        if (kaoshi_or_lianxi.equals("2")) {
            // The sender's display name comes first, followed by the plan name inside the
            // invitation sentence.
            oks.setText(BaseTools.GetCNusename(context) + "正邀请您完成" + name + "作业，请登录家长汇手机客户端完成作业。");
        } else {
            oks.setText(BaseTools.GetCNusename(context) + "正邀请您参加" + name + "考试，请登录家长汇手机客户端参加考试。");
        }
        oks.setImageUrl("https://www.share-site.example/App_Image/yximg/Tifenwang/logo.jpg");
        oks.setUrl(url);
        // The site label is the app_name string read through another module's R class.
        oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
        oks.setSiteUrl(url);
        // Success and error only show a toast, and a cancel is ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(context);
    }
}
