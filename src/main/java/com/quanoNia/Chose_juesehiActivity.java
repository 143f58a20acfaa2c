/*
 * Lets the user pick one role from a list fetched from the server and hands the choice back to the
 * calling activity. onCreate loads the layout, then Defined_variables reads the preselected role
 * id "jiaose_id" from the intent extras, wires the views and starts Modity_Class_list. That
 * request fills list2 and points Switch_lv_state at the row whose SUB_ROLE_ID equals jiaose_id. A
 * tap on the list moves Switch_lv_state and redraws, and Myadapter shows the mark only on that
 * row. The confirm button returns the marked row's id and name with result code 1.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择角色
 */
public class Chose_juesehiActivity extends Activity implements View.OnClickListener {
    private TextView register_title;
    private ListView Switch_lv;
    private ImageButton Switch_back;
    private Button Switch_bt;
    private Myadapter adapter;
    private List<Integer> arr = new ArrayList<Integer>();
    /**
     * Role id preselected by the caller; it is dereferenced with equals in Defined_variables and
     * again for every parsed row, so the caller must always put the key in the extras.
     */
    private String jiaose_id;

    List<Class_domian> list2 = new ArrayList<Class_domian>();
    /**
     * Starts at 0, so the first row is marked when no row matches jiaose_id; both getView and the
     * confirm button read it.
     */
    private int Switch_lv_state = 0;//选中的位置

    private String dengjiContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_laoshi);
        Defined_variables();
    }

    public void Defined_variables() {
        // getExtras must not be null here, so this activity can only be started with an intent
        // carrying extras.
        Bundle extras = getIntent().getExtras();
        jiaose_id = extras.getString("jiaose_id");
        if (jiaose_id.equals("")) {
            Switch_lv_state = 0;
        }
        register_title = (TextView) findViewById(R.id.register_title);
        register_title.setTag("选择角色");
        Switch_lv = (ListView) findViewById(R.id.Switch_lv);

        Switch_back = (ImageButton) findViewById(R.id.Switch_back);
        Switch_back.setOnClickListener(this);
        Switch_bt = (Button) findViewById(R.id.Switch_bt);
        Switch_bt.setOnClickListener(this);

        // A tap only moves the mark and returns nothing; notifyDataSetChanged makes getView run
        // again, which hides the old row's mark and shows the new one.
        Switch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Switch_lv_state = position;
                dengjiContent = list2.get(position).getCLASS_ID();
                adapter.notifyDataSetChanged();
            }
        });
        Modity_Class_list();
    }

    public void Modity_Class_list() {
        // The loading dialog opened here is closed on each path below: empty data, filled list,
        // error code, parse exception and network failure.
        BaseTools.showLoad(Chose_juesehiActivity.this, "加载中...");
        AsyncHttpClient ah = new AsyncHttpClient();
        RequestParams up = new RequestParams();
        up.put("servletName", "Role_tch");
        // The callback runs after onCreate has returned, and list2 stays empty until it succeeds,
        // which is what the confirm handler's size check relies on.
        ah.post(BaseTools.client_url, up, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {

                    JSONObject jsonobject = new JSONObject(content);
                    // Only code "0" counts as success; any other code shows the server's msg as a
                    // toast and leaves the list empty.
                    if (jsonobject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        // An empty array hides the list and shows the nodata view instead, and no
                        // adapter is created.
                        if (jsonArray.length() == 0) {
                            BaseTools.disMisLoad();
                            Switch_lv.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Class_domian cd = new Class_domian();
                                cd.setCLASS_ID(jsonObject.getString("SUB_ROLE_ID"));
                                cd.setCLASS_NAME(jsonObject.getString("SUB_ROLE_NAME"));
                                list2.add(cd);
                                // If several rows share the preselected id, the last one wins:
                                // matches at rows 1 and 3 leave Switch_lv_state at 3. With no
                                // match it keeps 0.
                                if (jiaose_id.equals(jsonObject.getString("SUB_ROLE_ID"))) {
                                    Switch_lv_state = i;
                                }
                            }
                            // The adapter is set only once list2 is complete, so the list has no
                            // rows to tap, and the click listener cannot call a null adapter,
                            // before this point.
                            adapter = new Myadapter(list2);
                            Switch_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            BaseTools.disMisLoad();

                        }
                    } else {
                        BaseTools.disMisLoad();
                        String msg = jsonobject.getString("msg");
                        Toast.makeText(Chose_juesehiActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Holds the activity's list2 by reference and reads the outer Switch_lv_state when drawing, so
     * it keeps no selection state of its own.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when convertView is null, and its holder
            // is stored as the tag so later calls skip findViewById.
            View item = convertView;
            register_Holder holder;
            if (item == null) {
                item = LayoutInflater.from(Chose_juesehiActivity.this).inflate(R.layout.register_lv_item, null);
                holder = new register_Holder();
                holder.title = (TextView) item.findViewById(R.id.register_item_tv);
                holder.iv = (ImageView) item.findViewById(R.id.register_item_iv);
                item.setTag(holder);
            } else {
                holder = (register_Holder) item.getTag();
            }
            holder.title.setText(list2.get(position).getCLASS_NAME());
            // Visibility is set in both branches because a recycled row may still show the mark
            // from the position it drew before.
            if (Switch_lv_state == position) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }
            return item;
        }
    }

    /**
     * Caches a row's title and mark views so that getView can reuse them.
     */
    public class register_Holder {
        TextView title;
        ImageView iv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Switch_back:
                finish();
                break;
            case R.id.Switch_bt:
                Intent i = new Intent();
                Bundle b = new Bundle();
                // Reads list2 at Switch_lv_state; if the list never loaded (empty data, error
                // code or failed request), list2 is empty and the tap is ignored.
                if (Switch_lv_state >= list2.size()) {
                    break;
                }
                // The caller reads the choice under "jiaoseid" and "jiaosename" with result code
                // 1; the back button finishes without setting a result.
                b.putString("jiaoseid", list2.get(Switch_lv_state).getCLASS_ID());
                b.putString("jiaosename", list2.get(Switch_lv_state).getCLASS_NAME());
                i.putExtras(b);
                setResult(1, i);
                finish();
                break;
            default:
                break;
        }
    }

}
