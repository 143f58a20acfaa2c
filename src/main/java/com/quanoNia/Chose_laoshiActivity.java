/*
 * Lets the user tick several classes or subjects from a server list and sends the ticked rows to
 * listeners through EventBus as a zhuanyeEvent6. Defined_variables reads the preticked positions
 * ("list_xuan") into arr and the "flag" extra. That flag picks the class request when it is 1 and
 * the subject request otherwise. Either request flattens a two-level JSON reply into list2,
 * prefixing each row name with its group's name. Row taps toggle positions in arr, and Myadapter
 * draws a tick for each position in arr. The confirm button copies those rows into list3 and posts
 * them with 1. Back and the title-bar button post with 0.
 */
package com.quanoNia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Class_domian;
import com.valdevo.zhuanyeEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多选班级或科目，结果通过 EventBus 发出
 */
public class Chose_laoshiActivity extends Activity implements View.OnClickListener {
    private TextView register_title;
    private ListView Switch_lv;
    private ImageButton Switch_back;
    private Button Switch_bt;
    private Myadapter adapter;
    /**
     * Ticked positions in list2, in tap order; they are list indices, not ids, so they only match
     * rows in the order the server returned them.
     */
    private List<Integer> arr = new ArrayList<Integer>();

    List<Class_domian> list2 = new ArrayList<Class_domian>();

    /**
     * Rows collected on confirm; it is the list carried by every event this activity posts.
     */
    List<Class_domian> list3 = new ArrayList<Class_domian>();
    /**
     * 1 loads classes; any other value loads subjects and tags the title accordingly.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_laoshi);
        Defined_variables();
    }

    public void Defined_variables() {
        Bundle extras = getIntent().getExtras();
        // "list_xuan" must be present and hold decimal integers; each entry is parsed with
        // parseInt, so a non-numeric entry throws and stops onCreate. The positions are taken as
        // given, before any row exists.
        ArrayList<String> list = extras.getStringArrayList("list_xuan");
        for (int i = 0; i < list.size(); i++) {
            arr.add(Integer.parseInt(list.get(i)));
        }
        // "flag" must be a numeric string; a missing key makes getString return null and parseInt
        // then throws.
        flag = Integer.parseInt(extras.getString("flag"));
        register_title = (TextView) findViewById(R.id.register_title);
        Switch_lv = (ListView) findViewById(R.id.Switch_lv);

        Switch_back = (ImageButton) findViewById(R.id.Switch_back);
        Switch_back.setOnClickListener(this);
        Switch_bt = (Button) findViewById(R.id.Switch_bt);
        Switch_bt.setOnClickListener(this);

        Switch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped position. With arr = [2, 5], tapping 5 gives [2], and tapping
                // 7 gives [2, 7]. If a position is in arr twice, one tap removes only the last
                // copy.
                if (arr.size() == 0) {
                    arr.add(position);
                } else {
                    boolean isSame = false;
                    int deteteNum = 0;
                    for (int i = 0; i < arr.size(); i++) {
                        // arr holds Integer objects, and comparing one with the int position
                        // unboxes it, so values compare by number, not by reference.
                        if (arr.get(i) == position) {
                            isSame = true;
                            deteteNum = i;
                        }
                    }
                    if (isSame) {
                        // remove(int) removes by index, which is why the index deteteNum is kept
                        // rather than the position value.
                        arr.remove(deteteNum);
                    } else {
                        arr.add(position);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        if (flag == 1) {
            Modity_Class_list();
        } else {
            register_title.setTag("选择科目");
            Modity_xueke_list();
        }

    }

    //班级
    public void Modity_Class_list() {
        // Flattens grades and their classes: a grade entry with two classes yields two rows, each
        // named by the Grade_ANME value followed by that class's Class_Name and keyed by Class_ID.
        BaseTools.showLoad(Chose_laoshiActivity.this, "加载中...");
        AsyncHttpClient ah = new AsyncHttpClient();
        RequestParams up = new RequestParams();
        up.put("servletName", "banji_list");
        ah.post(BaseTools.client_url, up, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {
                    JSONObject jsonobject = new JSONObject(content);
                    // Only code "0" counts as success; any other code shows the server's msg as a
                    // toast and adds no rows.
                    if (jsonobject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");
                        // An empty top-level array hides the list and shows the nodata view; no
                        // adapter is created, so no row can be tapped.
                        if (jsonArray.length() == 0) {
                            BaseTools.disMisLoad();
                            Switch_lv.setVisibility(View.GONE);
                            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                String gradename = ob.getString("Grade_ANME");
                                JSONArray clista = ob.getJSONArray("data");
                                for (int j = 0; j < clista.length(); j++) {
                                    JSONObject clistjo = clista.getJSONObject(j);
                                    Class_domian bean = new Class_domian();
                                    bean.setCLASS_ID(clistjo.getString("Class_ID"));
                                    bean.setCLASS_NAME(gradename + clistjo.getString("Class_Name"));
                                    list2.add(bean);
                                }
                            }
                            // The adapter is created only after every group is flattened, so the
                            // tap listener, which calls adapter.notifyDataSetChanged, has no rows
                            // to react to before this.
                            adapter = new Myadapter(list2);
                            Switch_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            BaseTools.disMisLoad();

                        }
                    } else {
                        BaseTools.disMisLoad();
                        String msg = jsonobject.getString("msg");
                        Toast.makeText(Chose_laoshiActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("----->", e.toString());
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                BaseTools.disMisLoad();
            }


        });
    }

    //科目
    public void Modity_xueke_list() {
        // Same flow as Modity_Class_list: each XueDuan group's data entries become rows named by
        // the XueDuan value plus Subject_Type_naME and keyed by Subject_Type_Info_ID.
        BaseTools.showLoad(Chose_laoshiActivity.this, "加载中...");
        AsyncHttpClient ah = new AsyncHttpClient();
        RequestParams up = new RequestParams();
        up.put("servletName", "kemu_list");
        ah.post(BaseTools.client_url, up, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("22----->", content);
                try {
                    JSONObject jsonobject = new JSONObject(content);
                    if (jsonobject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        if (jsonArray.length() == 0) {
                            BaseTools.disMisLoad();
                            Switch_lv.setVisibility(View.GONE);
                            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                String xueduan = ob.getString("XueDuan");
                                JSONArray subjecttypearr = ob.getJSONArray("data");
                                for (int j = 0; j < subjecttypearr.length(); j++) {
                                    JSONObject subjecttypeob = subjecttypearr.getJSONObject(j);
                                    Class_domian bean = new Class_domian();
                                    bean.setCLASS_ID(subjecttypeob.getString("Subject_Type_Info_ID"));
                                    bean.setCLASS_NAME(xueduan + subjecttypeob.getString("Subject_Type_naME"));
                                    list2.add(bean);
                                }
                            }
                            adapter = new Myadapter(list2);
                            Switch_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            BaseTools.disMisLoad();

                        }
                    } else {
                        BaseTools.disMisLoad();
                        String msg = jsonobject.getString("msg");
                        Toast.makeText(Chose_laoshiActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("----->", e.toString());
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                BaseTools.disMisLoad();
            }


        });
    }

    /**
     * Holds the same list2 object as the activity and reads the outer arr at draw time, so a
     * change to arr shows once notifyDataSetChanged runs.
     */
    class Myadapter extends BaseAdapter {
        List<Class_domian> list2 = null;

        public Myadapter(List<Class_domian> list) {
            this.list2 = list;
        }

        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View item = convertView;
            register_Holder holder;
            // A view is inflated only when none is offered for reuse; its holder is kept as the
            // tag so that recycled rows skip findViewById.
            if (item == null) {
                item = LayoutInflater.from(Chose_laoshiActivity.this).inflate(R.layout.zhengshu_lv_item,
                        null);
                holder = new register_Holder();
                holder.title = (TextView) item.findViewById(R.id.register_item_tv);
                holder.iv = (ImageView) item.findViewById(R.id.register_item_iv);
                item.setTag(holder);
            } else {
                holder = (register_Holder) item.getTag();
            }
            // Each row is first reset to the unticked image because a recycled view keeps the
            // image of the row it showed before; the scan of arr then switches it to the ticked
            // image if the position is listed.
            holder.iv.setImageResource(R.drawable.fuxuan_s);
            holder.title.setText(list2.get(position).getCLASS_NAME());
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i) == position) {
                    holder.iv.setImageResource(R.drawable.fuxuan_dui);
                }
            }
            return item;
        }
    }

    public class register_Holder {
        TextView title;
        ImageView iv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Switch_back:
                // list3 is filled only in the confirm branch, which finishes right after, so this
                // event carries no picked rows.
                EventBus.getDefault().post(
                        new zhuanyeEvent6(list3, 0));
                finish();
                break;
            case R.id.Switch_bt:
                // Each selected row is tagged with its list position through setPosi_flag before
                // being collected, so the receiver can map results back to rows. A position in arr
                // beyond list2's size, for example from stale "list_xuan" input, is skipped.
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i) >= list2.size()) {
                        continue;
                    }
                    list2.get(arr.get(i)).setPosi_flag("" + arr.get(i));
                    list3.add(list2.get(arr.get(i)));
                }
                // The second argument is 1 only when at least one row was collected. For example,
                // arr = [0, 9] on a 5-row list collects only row 0 and posts 1, while an empty or
                // fully out-of-range arr posts 0, just as back does.
                if (list3.size() > 0) {
                    EventBus.getDefault().post(
                            new zhuanyeEvent6(list3, 1));
                } else {
                    EventBus.getDefault().post(
                            new zhuanyeEvent6(list3, 0));
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first back event of a press is handled (repeat count 0), so holding the key posts a
     * single event. Returning true keeps the default back handling from running too, which is why
     * finish is called here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            EventBus.getDefault().post(
                    new zhuanyeEvent6(list3, 0));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
