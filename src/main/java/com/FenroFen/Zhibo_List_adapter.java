/*
 * Lists ZhiBo_domain records in zhibo_list_item rows and lets each row delete its record on the
 * server. getView fills the recycled or new row, loads the course image with Glide, shows name,
 * type and date range, and wires the delete icon to Del_List with that row's course key. Del_List
 * posts a deleteLive request; when the server answers with Code "0" the matching record is removed
 * from mList and refresh re-renders the list. Because mList is the list passed in by the caller,
 * the removal also changes the caller's list.
 */
package com.FenroFen;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoNor.ZhiBo_domain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdevo.CreatzhiboEvent;
import com.valdevo.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class Zhibo_List_adapter extends BaseAdapter {


    private List<ZhiBo_domain> mList;
    private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
    public Context context;
    /**
     * Static, so every new adapter replaces the course-image URL array shared by all instances.
     */
    public static String[] URLS;
    private int mStart, mEnd;
    private static boolean firstIn;
    private ImageLoader loader;

    public Zhibo_List_adapter(List<ZhiBo_domain> data, Context context, ListView listview) {
        firstIn = true;
        URLS = new String[data.size()];
        for (int i=0;i<data.size();i++){
            URLS [i] = data.get(i).getCourseImg();
        }
        this.mList = data;
        mInflater = LayoutInflater.from(context);
        loader = new ImageLoader();
        this.context = context;
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public ZhiBo_domain getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        final ViewHolder holder;
        // A row inflated here stores its ViewHolder in the tag; recycled rows fetch it back
        // instead of looking up views again.
        if (arg1 == null) {
            holder = new ViewHolder();
            arg1 = mInflater.inflate(R.layout.zhibo_list_item, null);
            holder.ivIcon = (ImageView) arg1.findViewById(R.id.imageview);
            holder.iv_shanchu = (ImageView) arg1.findViewById(R.id.iv_shanchu);
            holder.tv_title = (TextView) arg1.findViewById(R.id.tv_title);
            holder.shichangjia = (TextView) arg1.findViewById(R.id.shichangjia);
            holder.youhuijia = (TextView) arg1.findViewById(R.id.youhuijia);
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }

        final ZhiBo_domain bean = getItem(arg0);
        // Resetting to the placeholder keeps a recycled row from showing the previous course's
        // image while the new one loads.
        holder.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);

        try {
            // No memory or disk cache is used, so images download again on each bind; a failure to
            // start the request is logged and the placeholder stays.
            Glide.with(context)
                    .load(bean.getCourseImg())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivIcon);
        }catch (Exception e){
            Log.e("-------->",e.toString());
        }


        holder.tv_title.setText(bean.getCourseName());
        holder.shichangjia.setText(bean.getTypeName());

        // Each 'T' becomes a space and the ends are joined by the range character, after which
        // tag-shaped substrings are removed before display.
        String time = bean.getBeginDate().replace("T", " ")+"至"+bean.getEndDate().replace("T", " ");
        String notags = time.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""); //将标签干掉
        holder.youhuijia.setText(notags);

        // The listener captures this bind's record, so a recycled row's icon is re-pointed at the
        // record now shown there.
        holder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Del_List(bean.getCourseKey());
            }
        });

        return arg1;
    }
    /**
     * Sends the session id, user id and the course key as webcastId; the handler runs when the
     * response arrives, so the list changes only afterwards.
     */
    public void Del_List(final String webcastId){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "deleteLive");// 方法名称
        params.put("sid", BaseTools.Get_WXsid(context));
        params.put("userid", BaseTools.Get_WXuserid(context));
        params.put("webcastId", webcastId);
        client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
               try {
                   JSONObject object = new JSONObject(content);
                   // Any Code other than "0" leaves the list untouched and shows the server's
                   // Message as a toast.
                   if (object.getString("Code").equals("0")){
                       // Removes only the first record whose course key matches; if none matches,
                       // nothing is removed but the list is still refreshed.
                       for (int i=0;i<mList.size();i++){
                           if (webcastId.equals(mList.get(i).getCourseKey())){
                               mList.remove(i);
                               break;
                           }
                       }
                       refresh(mList);
                   }else {
                       String kong = object.getString("Message");
                       BaseTools.toast(context, kong);
                   }
                }catch (Exception e){
                    Log.e("----->",e.toString());
                    EventBus.getDefault().post(new CreatzhiboEvent("0"));
               }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request only shows the network-error toast; the list is left unchanged.
                BaseTools.toast(context, "网络错误");
            }
        });
    }
    /**
     * Swaps the backing list and tells the ListView to rebind its visible rows.
     */
    public void refresh(List<ZhiBo_domain> data) {
        mList = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivIcon,iv_shanchu;
        TextView tv_title,shichangjia,youhuijia;

    }

}
