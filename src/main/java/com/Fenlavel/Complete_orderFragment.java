/*
 * Shows paid orders as five rows in a ListView, built from fixed parallel arrays and passed to
 * InComplete_order_adapter. onCreateView inflates the layout, and Defined_variables finds the list
 * view before calling SetData. SetData needs order_lv to be set first, because it attaches the
 * adapter to it. The adapter gets 2 as its third argument, while Incomplete_orderFragment passes 1
 * for the same data.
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
 * @Description:(已付款订单)
 */
public class Complete_orderFragment extends Fragment {
    private View rootView;
    private ListView order_lv;
    /**
     * Kept as a field and cleared in SetData before the rows are added, so a recreated fragment
     * view still shows five rows.
     */
    List<Order_Mydomain> list = new ArrayList<Order_Mydomain>();
    /**
     * These five arrays are read together by index, so each one must hold at least five items.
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
        // Index i takes the i-th entry from every array, so row 0 joins the first title, date,
        // teacher, lesson count and price.
        for (int i = 0; i < 5; i++) {
            Order_Mydomain domain = new Order_Mydomain();
            domain.setTitle(Title[i]);
            domain.setFormat(format[i]);
            domain.setTeacher(teacher[i]);
            domain.setLesson_count(lesson_count[i]);
            domain.setMoney(money[i]);
            list.add(domain);
        }

        // A new adapter is made on each call, over the same list instance.
        adapter = new InComplete_order_adapter(list, getActivity(), 2);
        order_lv.setAdapter(adapter);
    }
}
