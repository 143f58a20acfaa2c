/*
 * Shows the user's orders as five rows built from fixed parallel arrays. It uses the same layout
 * and adapter as Complete_orderFragment but passes mode 1. onCreateView inflates the view, and
 * Defined_variables finds the ListView and then calls SetData. SetData fills the list and sets a
 * new adapter, so it depends on order_lv being assigned first.
 */
package com.Fenlavel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.FenroFen.InComplete_order_adapter;
import com.ElvoNor.Order_Mydomain;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class Incomplete_orderFragment extends Fragment {
    private View rootView;
    private ListView order_lv;
    /**
     * Cleared at the start of SetData, so each view creation shows the five entries once.
     */
    List<Order_Mydomain> list = new ArrayList<Order_Mydomain>();
    /**
     * Read together by index in SetData, so every array needs at least five entries.
     */
    private String[] Title = {"年人力资源师一级",
            "年人力资源师二级",
            "年人力资源师三级",
            "年人力资源师四级",
            "年人力资源师五级",};
    private String[] teacher = {"张三", "李四", "王五", "孙六", "钱七"};
    private String[] format = {"2016/10/12", "2016/10/13", "2016/10/14", "2016/10/15", "2016/10/16"};
    private String[] money = {"80", "100", "100", "80", "90"};
    private String[] lesson_count = {"12", "10", "15", "11", "12"};
    InComplete_order_adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as the paid-order fragment; the difference between the two lies
        // only in the adapter mode.
        rootView = inflater.inflate(R.layout.order_complete_layout, container,
                false);

        Defined_variables();
        return rootView;
    }

    /**
     * @Method: Defined_variables
     * @Description:初始化控件
     */
    public void Defined_variables() {
        order_lv = (ListView) rootView.findViewById(R.id.order_lv);
        SetData();
    }

    public void SetData() {
        list.clear();
        for (int i = 0; i < 5; i++) {
            Order_Mydomain domain = new Order_Mydomain();
            domain.setTitle(Title[i]);
            domain.setFormat(format[i]);
            domain.setTeacher(teacher[i]);
            domain.setLesson_count(lesson_count[i]);
            domain.setMoney(money[i]);
            list.add(domain);
        }

        // The third argument is 1 here, where the paid-order fragment passes 2.
        adapter = new InComplete_order_adapter(list, getActivity(), 1);
        order_lv.setAdapter(adapter);
    }

}
