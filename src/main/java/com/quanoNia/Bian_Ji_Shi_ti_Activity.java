/*
 * Edits one single- or multiple-choice question passed in the launching intent and posts the
 * result back to the server. InitView copies the question into the stem, option, explanation and
 * answer widgets. The count spinner then decides how many option fields are shown, and for
 * multiple choice how many checkboxes, with position remembering the last count index.
 * Async_SetData reads those same widgets back, so what is visible at submit time is what gets
 * sent. A bottom dialog shows a three-level knowledge point tree built from cached JSON in list1;
 * two nested adapters cascade its check states and redraw through handler, and its button submits
 * via Shance_Start.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Domain;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity serves both listener interfaces itself. onClick handles the submit, back and dialog
 * dismiss buttons. onItemSelected reacts only to the option count spinner, the one spinner given
 * this listener.
 */
public class Bian_Ji_Shi_ti_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ImageButton result_sc_back;
    EditText edt_timu;
    EditText edt_jiexi;
    EditText xuanx_A;
    EditText xuanx_B;
    EditText xuanx_C;
    EditText xuanx_D;
    EditText xuanx_E;
    EditText xuanx_F;
    EditText xuanx_G;
    EditText xuanx_H;
    EditText xuanx_i;
    /**
     * Option fields in letter order, nine entries in all. Index i holds the text for abc[i], so
     * index 0 is A and index 8 is I.
     */
    List<EditText> list = new ArrayList<EditText>();
    /**
     * Letters used to label options and to match answer letters when setting answers, indexed in
     * step with list.
     */
    String[] abc = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    Spinner sssmySpinnerA;
    Spinner sssmySpinnerB;
    TextView tixing;
    LinearLayout lly_one;
    LinearLayout lly_two;
    CheckBox CheckButton1;
    CheckBox CheckButton2;
    CheckBox CheckButton3;
    CheckBox CheckButton4;
    CheckBox CheckButton5;
    CheckBox CheckButton6;
    CheckBox CheckButton7;
    CheckBox CheckButton8;

    /**
     * Items of the count spinner, "1" to "9"; the selected index is one less than the number of
     * options.
     */
    List<String> spinnerList = new ArrayList<String>();
    /**
     * Items of the single-choice answer spinner, "A" to "I", so index i names the same option as
     * list index i.
     */
    List<String> spinnerList2 = new ArrayList<String>();
    /**
     * Index of the last count selected, or -1 before the spinner has reported any. onItemSelected
     * uses it to know which fields to hide, and Async_SetData sends options 0 through position.
     */
    int position = -1;
    /**
     * Answer checkboxes for multiple choice. There are only eight, so the ninth option (I) has
     * none, and each indexed loop over options guards with i < list2.size().
     */
    List<CheckBox> list2 = new ArrayList<CheckBox>();

    /**
     * Question being edited, read from the intent. Its module_url selects single or multiple
     * choice, and its ids are echoed back on submit.
     */
    Domain domain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitView, which looks up every view by id.
        setContentView(R.layout.activity_bian__ji__shi_ti_);
        InitView();
    }

    Button btn;
    /**
     * Value of the intent extra "type". The value "1" makes Async_SetData use the chapter servlet
     * and send an extra type id.
     */
    String type;

    public void InitView() {
        // The launching intent must carry extras with "type"; if getExtras() returned null this
        // would throw before any view is set up.
        type = getIntent().getExtras().getString("type");
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        lly_one = (LinearLayout) findViewById(R.id.lly_one);
        lly_two = (LinearLayout) findViewById(R.id.lly_two);

        result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
        result_sc_back.setOnClickListener(this);

        // Count and letter items are added in pairs, so spinnerList index i (count i+1) lines up
        // with spinnerList2 index i (letter abc[i]).
        spinnerList.add("1");
        spinnerList2.add("A");
        spinnerList.add("2");
        spinnerList2.add("B");
        spinnerList.add("3");
        spinnerList2.add("C");
        spinnerList.add("4");
        spinnerList2.add("D");
        spinnerList.add("5");
        spinnerList2.add("E");
        spinnerList.add("6");
        spinnerList2.add("F");
        spinnerList.add("7");
        spinnerList2.add("G");
        spinnerList.add("8");
        spinnerList2.add("H");
        spinnerList.add("9");
        spinnerList2.add("I");


        // The extra key is spelled "domian" and must match the sender exactly, or domain is null
        // and the calls below fail.
        domain = (Domain) getIntent().getExtras().getSerializable("domian");
        tixing = (TextView) findViewById(R.id.tixing);
        edt_timu = (EditText) findViewById(R.id.edt_timu);
        edt_jiexi = (EditText) findViewById(R.id.edt_jiexi);
        xuanx_A = (EditText) findViewById(R.id.xuanx_A);
        xuanx_B = (EditText) findViewById(R.id.xuanx_B);
        xuanx_C = (EditText) findViewById(R.id.xuanx_C);
        xuanx_D = (EditText) findViewById(R.id.xuanx_D);
        xuanx_E = (EditText) findViewById(R.id.xuanx_E);
        xuanx_F = (EditText) findViewById(R.id.xuanx_F);
        xuanx_G = (EditText) findViewById(R.id.xuanx_G);
        xuanx_H = (EditText) findViewById(R.id.xuanx_H);
        xuanx_i = (EditText) findViewById(R.id.xuanx_i);

        CheckButton1 = (CheckBox) findViewById(R.id.CheckButton1);
        CheckButton2 = (CheckBox) findViewById(R.id.CheckButton2);
        CheckButton3 = (CheckBox) findViewById(R.id.CheckButton3);
        CheckButton4 = (CheckBox) findViewById(R.id.CheckButton4);
        CheckButton5 = (CheckBox) findViewById(R.id.CheckButton5);
        CheckButton6 = (CheckBox) findViewById(R.id.CheckButton6);
        CheckButton7 = (CheckBox) findViewById(R.id.CheckButton7);
        CheckButton8 = (CheckBox) findViewById(R.id.CheckButton8);

        // The two lists are filled in turn so they share indexes: list2.get(i) is the answer box
        // for the option in list.get(i). xuanx_i is added alone as the ninth option.
        list.add(xuanx_A);
        list2.add(CheckButton1);
        list.add(xuanx_B);
        list2.add(CheckButton2);
        list.add(xuanx_C);
        list2.add(CheckButton3);
        list.add(xuanx_D);
        list2.add(CheckButton4);
        list.add(xuanx_E);
        list2.add(CheckButton5);
        list.add(xuanx_F);
        list2.add(CheckButton6);
        list.add(xuanx_G);
        list2.add(CheckButton7);
        list.add(xuanx_H);
        list2.add(CheckButton8);
        list.add(xuanx_i);

        sssmySpinnerB = (Spinner) findViewById(R.id.sssmySpinnerB);
        sssmySpinnerA = (Spinner) findViewById(R.id.sssmySpinnerA);

        // The explanation is shown with two leading spaces, and Async_SetData sends the field text
        // as it stands, spaces included.
        edt_jiexi.setText("  " + domain.getQmark());
        // Only these two module_url values fill the form. For any other value the stem, options
        // and spinners stay as the layout defines them.
        if (domain.getModule_url().equals("Question_S_Choice.ascx") || domain.getModule_url().equals("Question_M_Choice.ascx")) {
            // The question body is stripped of tags by HtmlShow and split into option texts by
            // BaseTools.GetList. The result may hold fewer entries than the answer count, which
            // the length check below allows for.
            String[] xuanxiang = BaseTools.GetList("  " + HtmlShow(domain.getQbody()));//拿到选项数组
            edt_timu.setText(domain.getQtitle());
            // Qanswercount must parse as an integer from 1 to 9, the range of list; for example
            // "4" reveals fields A to D.
            for (int i = 0; i < Integer.parseInt(domain.getQanswercount()); i++) {
                list.get(i).setVisibility(View.VISIBLE);
                if (xuanxiang.length > i) {
                    // Each option is shown as letter, dot and text. Body text "red" at index 0
                    // becomes "  A.red" after removing tags, "<br >", the literal two characters
                    // /n and real newlines.
                    list.get(i).setText("  " + HtmlShow(abc[i] + "." + xuanxiang[i]).replace("<br >", "").replace("/n", "").replace("\n", ""));
                }
                // Checkboxes appear only for multiple choice, and only for the first eight
                // options.
                if (domain.getModule_url().equals("Question_M_Choice.ascx") && i < list2.size()) {
                    list2.get(i).setVisibility(View.VISIBLE);
                }
            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, spinnerList);  //选中的样式，和列表的样式。
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_style3);
            sssmySpinnerA.setAdapter(adapter);
            // The listener is set before setSelection, so the spinner reports this selection to
            // onItemSelected, which records position and shows the matching fields.
            sssmySpinnerA.setOnItemSelectedListener(this);
            // Count "4" selects index 3, whose item is "4", keeping the spinner consistent with
            // the options already made visible.
            sssmySpinnerA.setSelection(Integer.parseInt(domain.getQanswercount()) -1, true);


            if (domain.getModule_url().equals("Question_S_Choice.ascx")) {//单选
                // Single choice shows lly_one and hides lly_two; the else branch swaps them.
                lly_one.setVisibility(View.VISIBLE);
                lly_two.setVisibility(View.GONE);
                tixing.setText("(单项选择题)");
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                        R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, spinnerList2);
                adapter2.setDropDownViewResource(R.layout.spinner_dropdown_style3);
                sssmySpinnerB.setAdapter(adapter2);
                // Each letter found in Qanswer moves the selection, so the last match wins: "B"
                // selects index 1, and an answer containing both A and C ends on C.
                for (int i = 0; i < spinnerList2.size(); i++) {
                    if (domain.getQanswer().contains(spinnerList2.get(i))) {
                        sssmySpinnerB.setSelection(i, true);
                    }
                }
            } else {//多选
                lly_one.setVisibility(View.GONE);
                lly_two.setVisibility(View.VISIBLE);
                tixing.setText("(多项选择题)");
                // In this branch the letter spinner is hidden and never given an adapter, so the
                // answer is taken from the checkboxes via getDuoxuanNumber.
                sssmySpinnerB.setVisibility(View.GONE);
                String ggyy = domain.getQanswer();
                for (int i = 0; i < abc.length; i++) {
                    if (ggyy.contains(abc[i]) && i < list2.size()) {
                        list2.get(i).setChecked(true);
                    }
                }
            }
        }

    }


    /**
     * Removes tag-like runs while keeping the text between tags. The first alternative matches
     * from '<' to the next '>', and its lazy parts match nothing, so "<p>red</p>" becomes "red".
     */
    public String HtmlShow(String str) {
        String regEx = "<(S*?)[^>]*>.*?|<.*? />";
        String aa = str.replaceAll(regEx, "");
        return aa;
    }

    /**
     * Called for the count spinner with the chosen index. When the count shrinks, fields after the
     * new index up to the old position are hidden and their checkboxes unchecked, so a hidden
     * option cannot stay in the answer. Then all fields from 0 to the new index are shown.
     * Example: position 5 and new index 2 hide indexes 3 to 5 and show 0 to 2.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
        // A position of -1 never exceeds an index, so the first call only shows fields.
        if (position > selectedPosition) {
            for (int i = selectedPosition + 1; i <= position; i++) {
                list.get(i).setVisibility(View.GONE);
                if (domain.getModule_url().equals("Question_M_Choice.ascx") && i < list2.size()) {
                    list2.get(i).setVisibility(View.GONE);
                    list2.get(i).setChecked(false);
                }
            }

        }
        // Stored before showing, so Async_SetData later sends exactly selectedPosition + 1
        // options.
        position = selectedPosition;
        for (int i = 0; i < selectedPosition + 1; i++) {
            list.get(i).setVisibility(View.VISIBLE);
            if (domain.getModule_url().equals("Question_M_Choice.ascx") && i < list2.size()) {
                list2.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Sends the edited question. Option texts are joined with no separator, each still carrying
     * its "  A." style prefix, so two options reach the server as "  A.red  B.blue". The loader
     * started by BaseTools.showLoad is dismissed in both callbacks.
     */
    public void Async_SetData() {
        BaseTools.showLoad(Bian_Ji_Shi_ti_Activity.this, "加载中...");
        String qbody = "";
        // With position still -1 the loop runs zero times and Qbody is empty.
        for (int i = 0; i < position + 1; i++) {
            qbody = qbody + list.get(i).getText().toString();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", BaseTools.Getuserid(Bian_Ji_Shi_ti_Activity.this));
        params.put("module_url", domain.getModule_url());
        // Type, collection, id and level come unchanged from the original domain. Only title,
        // body, count, answer and explanation come from the widgets.
        params.put("Ktypeid", domain.getKtypeid());
        params.put("Collection", domain.getCollection());
        params.put("Qid", domain.getQid());
        params.put("Qlevel", domain.getQlevel());
        params.put("Qtitle", edt_timu.getText().toString());
        params.put("Qbody", qbody);
        // The count is sent as the spinner's item text, "1" to "9", not its index.
        params.put("Qanswercount", sssmySpinnerA.getSelectedItem().toString());
        // Single choice sends the selected letter. Multiple choice sends the checked letters
        // joined with commas, e.g. "A,C".
        if (domain.getModule_url().equals("Question_S_Choice.ascx")) {
            params.put("Q_answer", sssmySpinnerB.getSelectedItem().toString());
        } else {
            params.put("Q_answer", getDuoxuanNumber());
        }
        params.put("Q_answer_key", "");
        params.put("Qmark", edt_jiexi.getText().toString());

        // Type "1" requires the extra "zhangjie_type", which is sent as type_id to Edit_Topic_zj.
        // Any other type uses Edit_Topic without it.
        if(type.equals("1")){
            zhangjie_type = getIntent().getExtras().getString("zhangjie_type");
            params.put("servletName", "Edit_Topic_zj");
            params.put("type_id", zhangjie_type);
        }else{
            params.put("servletName", "Edit_Topic");
        }
        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            BaseTools.disMisLoad();
                            // The reply must be JSON with a "code" key. If the key is missing,
                            // getString throws, the catch only hides the loader, and the screen
                            // stays open with no toast. A code other than "0" shows its msg.
                            JSONObject json = new JSONObject(content);
                            // Of the server replies, only code "0" closes the screen; otherwise
                            // the edited values stay so the user can correct and resend.
                            if (json.getString("code").equals("0")) {
                                Toast.makeText(Bian_Ji_Shi_ti_Activity.this, "添加成功，请到我的题目查看", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Bian_Ji_Shi_ti_Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.e("1-------->",e.toString());
                            BaseTools.disMisLoad();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Network or HTTP failures hide the loader, log the error and body, and
                        // leave the screen open.
                        BaseTools.disMisLoad();
                        super.onFailure(error, content);
                        Log.e("1-------->",error.toString());
                        Log.e("2-------->",String.valueOf(content));
                        Toast.makeText(Bian_Ji_Shi_ti_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Top level of the knowledge point tree. Each group row is a list1 entry with its own check
     * image. Its single child row is a whole nested expandable list, built by
     * getGenericExpandableListView for that entry's second and third levels.
     */
    public class SimpleExpandableListViewAdapter_Shance extends BaseExpandableListAdapter {
        List<expd_list_domain02> list;
        Context context;
        ExpandableListView expandableListView;

        public SimpleExpandableListViewAdapter_Shance(
                List<expd_list_domain02> list, Context context, ExpandableListView expandableListView2) {
            this.list = list;
            this.context = context;
            this.expandableListView = expandableListView2;
        }

        public void refresh(List<expd_list_domain02> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns a second-level item by childPosition. getChildrenCount reports one child, so
            // the list view asks only for index 0.
            return list.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // convertView is not reused; a new nested list and adapter are built on every call.
            View view02 = getGenericExpandableListView(list.get(groupPosition), groupPosition);
            return view02;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Exactly one child per group: the nested list holding all of the group's second-level
            // entries.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row views are recycled, so each property below is set on every call for both states.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shance_lv_01, null);
            }

            ImageView xia = (ImageView) convertView.findViewById(R.id.shance_xia);
            // The arrow image follows the group's expansion state.
            if (isExpanded) {
                xia.setBackgroundResource(R.drawable.shance_lan_shang);
            } else {
                xia.setBackgroundResource(R.drawable.shance_lan_xia);
            }

            ((TextView) convertView.findViewById(R.id.shance_titile)).setText(list
                    .get(groupPosition).getType_name());

            ImageView checkImage = (ImageView) convertView
                    .findViewById(R.id.CheckButton);
            if (list.get(groupPosition).isChecked()) {
                checkImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_yes));
            } else {
                checkImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_no));
            }
            // Toggling a top-level item pushes the new state down. Every second-level item gets
            // it, then every third-level item gets its parent's state, which is now the same.
            // Example: checking a group with two sub-groups of three leaves each checks all eight
            // items below and including it.
            checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(groupPosition).isChecked()) {
                        list.get(groupPosition).setChecked(false);
                    } else {
                        list.get(groupPosition).setChecked(true);
                    }
                    for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                        if (list.get(groupPosition).isChecked()) {
                            list.get(groupPosition).getList().get(i)
                                    .setChecked(true);
                        } else {
                            list.get(groupPosition).getList().get(i)
                                    .setChecked(false);
                        }
                        for (int j = 0; j < list.get(groupPosition).getList()
                                .get(i).getList().size(); j++) {
                            if (list.get(groupPosition).getList().get(i)
                                    .isChecked()) {
                                list.get(groupPosition).getList().get(i)
                                        .getList().get(j).setChecked(true);
                            } else {
                                list.get(groupPosition).getList().get(i)
                                        .getList().get(j).setChecked(false);
                            }
                        }
                    }
                    String jj = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            jj = jj + "true";
                        } else {
                            jj = jj + "false";
                        }
                    }

                    // The redraw goes through handler, which refreshes adapter02 with list1 and so
                    // rebuilds the nested lists; handleMessage does not read msg.what.
                    Message msg = new Message();
                    msg.what = groupPosition;

                    handler.sendMessage(msg);

                }
            });
            String jj = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    jj = jj + "true";
                } else {
                    jj = jj + "false";
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Builds the nested list for one top-level entry. group is stored in the inner adapter so
         * its clicks can update list1.get(group). adapter01 is overwritten on each call, so it
         * refers only to the most recently built nested adapter.
         */
        public ExpandableListView getGenericExpandableListView(expd_list_domain02 dron, final int group) {
            CustomExpandableListView view = new CustomExpandableListView(context);

            adapter01 = new expd_list_adapter01_shance(dron.list, context,
                    view, group);
            view.setAdapter(adapter01);
            view.setGroupIndicator(null);
            view.setDivider(null);
            adapter01.notifyDataSetChanged();
            return view;
        }
    }

    private expd_list_adapter01_shance adapter01;

    /**
     * Second and third levels for one top-level entry: groups are expd_list_domain items, and
     * children are their expd_list_domain_base leaves. Its click handlers keep parent checks in
     * line with the children, up to list1.get(group).
     */
    public class expd_list_adapter01_shance extends BaseExpandableListAdapter {
        List<expd_list_domain> list;
        Context context;
        CustomExpandableListView view;
        int group;

        public expd_list_adapter01_shance(List<expd_list_domain> list, Context context, CustomExpandableListView view, int group) {
            this.list = list;
            this.context = context;
            this.view = view;
            this.group = group;
        }

        public void refresh(List<expd_list_domain> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns a leaf. getChildrenCount reports the full leaf list, so childPosition stays
            // within it.
            return list.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shance_03, null);
            }
            ((TextView) convertView.findViewById(R.id.shance_titile)).setText(list
                    .get(groupPosition).getList().get(childPosition).getType_name());

            ImageView checkImage = (ImageView) convertView
                    .findViewById(R.id.CheckButton);
            if (list.get(groupPosition).getList().get(childPosition).isChecked()) {
                checkImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_yes));
            } else {
                checkImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_no));
            }
            // Flipping a leaf recomputes its parents. The second-level item is checked only if all
            // its leaves are, and the top-level item only if all its second-level items are.
            // Example: leaves true,false give "truefalse", which contains "false", so both parents
            // become unchecked.
            checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(groupPosition).getList().get(childPosition).changeChecked();

                    // Check states are joined into a string of "true"/"false" words, and a parent
                    // counts as fully checked when no "false" appears.
                    String llll = "";
                    for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                        if (list.get(groupPosition).getList().get(i).isChecked()) {
                            llll = llll + "true";
                        } else {
                            llll = llll + "false";
                        }
                    }

                    String lllls = "";


                    // One unchecked leaf is enough to clear both ancestors, so the top level is
                    // not scanned in this case.
                    if (llll.contains("false")) {
                        list.get(groupPosition).setChecked(false);
                        list1.get(group).setChecked(false);
                    } else {
                        list.get(groupPosition).setChecked(true);
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isChecked()) {
                                lllls = lllls + "true";
                            } else {
                                lllls = lllls + "false";
                            }
                        }
                        if (lllls.contains("false")) {
                            list1.get(group).setChecked(false);
                        } else {
                            list1.get(group).setChecked(true);
                        }
                    }
                    // The handler's refresh rebuilds this nested list as well, so the click does
                    // not call notifyDataSetChanged itself.
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.shance_lv02, null);
            }
            ImageView view = (ImageView) convertView.findViewById(R.id.shance_xia);
            // Second-level rows hide the arrow.
            view.setVisibility(View.GONE);

            ((TextView) convertView.findViewById(R.id.shance_titile)).setText(list
                    .get(groupPosition).getType_name());

            ImageView checkImage = (ImageView) convertView.findViewById(R.id.CheckButton);
            if (list.get(groupPosition).isChecked()) {
                checkImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_yes));
            } else {
                checkImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.shance_radio_no));
            }
            // Toggling a second-level item copies its new state to all its leaves. It then sets
            // the top-level item checked only if every second-level item in this list is checked.
            checkImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    list.get(groupPosition).changeChecked();

                    for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
                        if (list.get(groupPosition).isChecked()) {
                            list.get(groupPosition).getList().get(i).setChecked(true);
                        } else {
                            list.get(groupPosition).getList().get(i).setChecked(false);
                        }
                    }

                    String llll = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            llll = llll + "true";
                        } else {
                            llll = llll + "false";
                        }
                    }
                    if (llll.contains("false")) {
                        list1.get(group).setChecked(false);
                    } else {
                        list1.get(group).setChecked(true);
                    }

                    Message msg = new Message();
                    msg.what = groupPosition;

                    handler.sendMessage(msg);
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Knowledge point dialog. It is created by zhishidian_dialog and dismissed through onClick for
     * the dismiss image.
     */
    Dialog mDialog2;

    /**
     * Whole knowledge point tree, shared by both adapters and read by Shance_Start.
     * zhishidian_dialog appends to it without clearing, so each call adds another copy of the
     * cached groups.
     */
    List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
    /**
     * Created with the activity on the main thread, so messages posted from click listeners redraw
     * on that thread. adapter02 must already exist, which zhishidian_dialog ensures before any row
     * can be clicked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter02.refresh(list1);
        }
    };
    private SimpleExpandableListViewAdapter_Shance adapter02;
    /**
     * Set from the intent in Async_SetData, and only when type is "1".
     */
    String zhangjie_type;


    /**
     * Builds and shows the knowledge point dialog from JSON cached under "List_zsd". The cache
     * must hold a "code" key and a "data" array whose items each have type_id, type_pid,
     * school_id, type_name and a "Level" array, nested the same way once more. Any parsing error
     * ends the method in the empty catch, and no dialog is shown.
     */
    public void zhishidian_dialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("List_zsd", Context.MODE_PRIVATE);
        String log = sharedPreferences.getString("List_zsd", null);

        try {
            JSONObject json = new JSONObject(log);
            // The value is unused; the call only makes a missing "code" key throw.
            json.getString("code");
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                expd_list_domain02 domain02 = new expd_list_domain02();
                JSONObject code01 = jsonArray.getJSONObject(i);
                domain02.setType_id(code01.getString("type_id"));
                domain02.setType_pid(code01.getString("type_pid"));
                domain02.setSchool_id(code01.getString("school_id"));
                domain02.setType_name(code01.getString("type_name"));

                JSONArray jsonArraylv02 = code01.getJSONArray("Level");
                List<expd_list_domain> list_02 = new ArrayList<expd_list_domain>();
                for (int j = 0; j < jsonArraylv02.length(); j++) {
                    JSONObject code02 = jsonArraylv02.getJSONObject(j);
                    expd_list_domain domain = new expd_list_domain();
                    domain.setType_id(code02.getString("type_id"));
                    domain.setType_pid(code02.getString("type_pid"));
                    domain.setSchool_id(code02.getString("school_id"));
                    domain.setType_name(code02.getString("type_name"));

                    JSONArray jsonArraylv03 = code02.getJSONArray("Level");
                    List<expd_list_domain_base> list_03 = new ArrayList<expd_list_domain_base>();
                    for (int k = 0; k < jsonArraylv03.length(); k++) {
                        JSONObject code03 = jsonArraylv03.getJSONObject(k);

                        expd_list_domain_base domain_base = new expd_list_domain_base();
                        domain_base.setType_id(code03.getString("type_id"));
                        domain_base.setType_pid(code03.getString("type_pid"));
                        domain_base.setSchool_id(code03.getString("school_id"));
                        domain_base.setType_name(code03.getString("type_name"));
                        list_03.add(domain_base);
                    }
                    domain.setList(list_03);
                    list_02.add(domain);
                }
                domain02.setList(list_02);
                list1.add(domain02);
            }
            // The dialog is created only after the whole tree has parsed, so a malformed cache
            // creates no new dialog.
            mDialog2 = new Dialog(Bian_Ji_Shi_ti_Activity.this, R.style.ActionSheetDialogStyle);
            mDialog2.setContentView(R.layout.bianji_shaixuan_layout);
            mDialog2.setCanceledOnTouchOutside(true);

            ((ImageView) mDialog2.findViewById(R.id.dismiss)).setOnClickListener(this);

            Button shangchuan = (Button) mDialog2.findViewById(R.id.btn);
            shangchuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Shance_Start();

                }
            });
            ExpandableListView listView = (ExpandableListView) mDialog2.findViewById(R.id.jiaoan_epablv);
            adapter02 = new SimpleExpandableListViewAdapter_Shance(
                    list1, Bian_Ji_Shi_ti_Activity.this, listView);
            listView.setAdapter(adapter02);
            adapter02.notifyDataSetChanged();
            listView.setGroupIndicator(null);
            listView.setDivider(null);
            // The first top-level group opens expanded.
            listView.expandGroup(0);


            // The window sits at the bottom, spans the full width and wraps its content height.
            Window window = mDialog2.getWindow();
            window.setGravity(Gravity.BOTTOM);
            //窗口的布局
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog2.show();
        } catch (Exception e) {

        }
    }

    String Ktypeid_s = "";


    /**
     * Collects the ids of checked third-level items only, each followed by a comma; ids 12 and 15
     * give "12,15,". Checked upper levels add nothing by themselves. With none checked it shows a
     * toast asking to tick knowledge points and stops. Otherwise it logs the ids and calls
     * Async_SetData.
     */
    public void Shance_Start() {

        // Cleared so that repeated presses do not append to the previous result.
        Ktypeid_s = "";
        for (int i = 0; i < list1.size(); i++) {
            for (int j = 0; j < list1.get(i).getList().size(); j++) {
                for (int k = 0; k < list1.get(i).getList().get(j).getList().size(); k++) {
                    if (list1.get(i).getList().get(j).getList().get(k).isChecked()) {
                        Ktypeid_s = Ktypeid_s + list1.get(i).getList().get(j).getList().get(k).getType_id() + ",";
                    }
                }
            }
        }

        if (Ktypeid_s.equals("")) {
            Toast.makeText(Bian_Ji_Shi_ti_Activity.this, "请勾选知识点", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("ktype_id---------->", Ktypeid_s);
        Async_SetData();
    }

    /**
     * Builds the multiple-choice answer from the eight checkboxes in letter order. Boxes 1 and 3
     * give "A,C,", and the trailing comma is cut to "A,C"; none checked gives "". The boxes are
     * looked up again by id, the same ids InitView used.
     */
    private String getDuoxuanNumber() {
        CheckBox CheckButton1 = (CheckBox) findViewById(R.id.CheckButton1);
        CheckBox CheckButton2 = (CheckBox) findViewById(R.id.CheckButton2);
        CheckBox CheckButton3 = (CheckBox) findViewById(R.id.CheckButton3);
        CheckBox CheckButton4 = (CheckBox) findViewById(R.id.CheckButton4);
        CheckBox CheckButton5 = (CheckBox) findViewById(R.id.CheckButton5);
        CheckBox CheckButton6 = (CheckBox) findViewById(R.id.CheckButton6);
        CheckBox CheckButton7 = (CheckBox) findViewById(R.id.CheckButton7);
        CheckBox CheckButton8 = (CheckBox) findViewById(R.id.CheckButton8);

        String duoxuan = "";
        if (CheckButton1.isChecked()) {
            duoxuan = duoxuan + "A,";
        }
        if (CheckButton2.isChecked()) {
            duoxuan = duoxuan + "B,";
        }
        if (CheckButton3.isChecked()) {
            duoxuan = duoxuan + "C,";
        }
        if (CheckButton4.isChecked()) {
            duoxuan = duoxuan + "D,";
        }
        if (CheckButton5.isChecked()) {
            duoxuan = duoxuan + "E,";
        }
        if (CheckButton6.isChecked()) {
            duoxuan = duoxuan + "F,";
        }
        if (CheckButton7.isChecked()) {
            duoxuan = duoxuan + "G,";
        }
        if (CheckButton8.isChecked()) {
            duoxuan = duoxuan + "H,";
        }
        return duoxuan.length() == 0 ? duoxuan : duoxuan.substring(0, duoxuan.length() - 1);

    }


    /**
     * Dispatches by view id. The submit button posts the form whatever the type, the back image
     * closes the screen, and the dismiss image, registered on mDialog2, closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (type.equals("2")) {
                    Async_SetData();
                } else {
                    Log.e("----->", "进来了");
                    Async_SetData();
                }
                break;
            case R.id.result_sc_back:
                finish();
                break;
            // Reachable only after zhishidian_dialog has set mDialog2 and wired this listener.
            case R.id.dismiss:
                mDialog2.dismiss();
                break;
            default:
                break;
        }
    }
}
