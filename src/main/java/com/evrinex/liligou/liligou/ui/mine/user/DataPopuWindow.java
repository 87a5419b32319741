/*
 * Bottom popup with three cyclic wheels for year, month and day, used to pick a birth date. When
 * the year or month wheel moves, onChanged works out whether the year is a leap year and swaps the
 * day wheel's labels to 31, 30, 29 or 28 days. Tapping confirm passes the three selected labels,
 * still carrying their 年/月/日 suffixes, to the registered OnCheckDataListener. Any button tap then
 * closes the popup.
 */
package com.evrinex.liligou.liligou.ui.mine.user;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.custom.CustomActivity;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.widgets.OnWheelChangedListener;
import org.kymjs.kjframe.widget.widgets.WheelView;
import org.kymjs.kjframe.widget.widgets.adapters.ArrayWheelAdapter;

public class DataPopuWindow extends PopupWindow implements OnWheelChangedListener,View.OnClickListener {
    @BindView(id = R.id.id_year)
    WheelView id_year;
    @BindView(id = R.id.id_month)
    WheelView id_month;
    @BindView(id = R.id.id_day)
    WheelView id_day;
    @BindView(id = R.id.popupwindow_address_yes,click = true)
    TextView btn_yes;
    @BindView(id = R.id.popupwindow_address_no,click = true)
    TextView btn_no;
    private CustomActivity activity;
    /**
     * Holds 117 year labels, from "1900年" at index 0 to "2016年" at index 116.
     */
    private  String[] year=new String[117];//年
    private  String[] month=new String[12];//月
    private  String[] day =new String[31];//日
    /**
     * day2, day3 and day4 hold the first 30, 29 and 28 labels of day, so a given index names the
     * same day in every array.
     */
    private String[] day2=new String[30];//小月
    private String[] day3=new String[29];//2月份  闰年
    private String[] day4=new String[28];//2月份  平年
    /**
     * Lists the months that have 31 days, compared against the full month label such as "7月".
     */
    private ArrayList<String> dayList;
    /**
     * Recomputed from the selected year on every wheel change before the day wheel is rebuilt.
     */
    private boolean isRunNian;
    private OnCheckDataListener listener = null;
    public void setOnListener(OnCheckDataListener listener){
        this.listener =listener;
    }
    public interface OnCheckDataListener{
      public void   OnCheckChange(String year,String month,String day);
    }

public DataPopuWindow(CustomActivity activity) {
    this.activity=activity;
    View address = LayoutInflater.from(activity).inflate(R.layout.popupwindow_data_chose,null);
    address.findViewById(R.id.canss).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 取消选择直接回退原画面
           dismiss();
        }
    });
    setContentView(address);
	 /* 初始化控件绑定事件 */
    AnnotateUtil.initBindView(this,address);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    this.setTouchable(true);
    ColorDrawable colorDrawable = new ColorDrawable(0x333333);
    this.setBackgroundDrawable(colorDrawable);
    // Together with the background drawable set above, this lets a tap outside the popup close it.
    this.setOutsideTouchable(true);

    // Has to run after binding, since initData configures the bound wheels.
    initData();
}

    private void initData() {
        dayList=new ArrayList<>();
        dayList.add("1月");
        dayList.add("3月");
        dayList.add("5月");
        dayList.add("7月");
        dayList.add("8月");
        dayList.add("10月");
        dayList.add("12月");
        //设置年份数据
        for(int i=0;i<117;i++){
            // For example, i = 0 gives "1900年" and i = 116 gives "2016年".
            year[i]= i+1900+"年";
        }
        //给wheel1 设置一个适配器
        ArrayWheelAdapter adaper = new ArrayWheelAdapter(activity,year);
        adaper.setTextColor(activity.getResources().getColor(R.color.title_yellow));
        //设置对应年份适配器
        id_year.setVisibleItems(6);
        id_year.setCyclic(true);//设置循环开启
        id_year.addChangingListener(this);
        id_year.setViewAdapter(adaper);

        //设置月份
        for(int i=0;i<12;i++){
            month[i]=i+1+"月";
        }
        ArrayWheelAdapter adaper3 = new ArrayWheelAdapter(activity, month);
        adaper3.setTextColor(activity.getResources().getColor(R.color.title_yellow));
        //设置对应月份适配器
        id_month.setVisibleItems(6);
        id_month.setCyclic(true);//设置循环开启
        id_month.addChangingListener(this);
        id_month.setViewAdapter(adaper3);
        // Index 2 is "3月", a 31-day month, which matches the full day array loaded below.
        id_month.setCurrentItem(2);//设置当前月份

        //设置天
        for(int i=0;i<31;i++){
            day[i]=i+1 +"日";
            if(i!=30){
                day2[i]=i+1 +"日";
                if(i!=29){
                    day3[i]=i+1 +"日";
                    if(i!=28){
                        day4[i]=i+1 +"日";
                    }
                }
            }
        }
        setDay(day);
        // Index 40 selects "1940年", and index 14 on the day wheel selects "15日".
        id_year.setCurrentItem(40);
        //设置当前天
        id_day.setCurrentItem(14);
    }
    /**
     * Swaps in a new adapter over the given label array, using the same text color and visible
     * count as the other wheels.
     */
    private void setDay(String[] day) {
        ArrayWheelAdapter adaper3 = new ArrayWheelAdapter(activity, day);
        adaper3.setTextColor(activity.getResources().getColor(R.color.title_yellow));
        //设置对应天数适配器
        id_day.setVisibleItems(6);
        id_day.setCyclic(true);//设置循环开启
        id_day.addChangingListener(this);
        id_day.setViewAdapter(adaper3);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Reads both wheels on every change, whichever wheel moved, because the day count depends
        // on the year and the month together.
        String nowMonth = month[id_month.getCurrentItem()];
        String nowYear = year[id_year.getCurrentItem()];
        // The first four characters are the year digits, so "1940年" becomes 1940.
        Integer year =Integer.valueOf(nowYear.substring(0, 4));
        // Applies the Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not a leap
        // year; 2000 is a leap year; 1996 is a leap year by the divisible-by-4 branch.
        if (year%100==0) {//判断世纪年是否是闰年  true为闰年  false为平年
            if (year%400==0) {
                isRunNian = true;
            } else {
                isRunNian = false;
            }
        } else {
            if (year%4==0) {
                isRunNian = true;
            } else {
                isRunNian = false;
            }
        }

        //判断年份是否有变化   判断月份数据   年份数据改变天数变化
        if (wheel == id_year) {
            if (isRunNian) {
                year_day_run(nowMonth, day3);//闰年的2月份
            } else {
                year_day_run(nowMonth, day4);//平年的2月份
            }

        }
        //判断点击的是否是月份  如果是月份 则判断2月份  判断31天份  判断30天份
        if (wheel == id_month) {
            if (isRunNian) {

                year_day_run(nowMonth, day3);
            } else {
                year_day_run(nowMonth, day4);
            }
        }

    }

    //设置每个月的天数
    private void year_day_run(String nowMonth, String[] februaryDays) {
        // Drops the trailing 月, so "2月" becomes "2" and matches, while "12月" becomes "12" and does
        // not.
        if (nowMonth.substring(0, nowMonth.length()-1).equals("2")) {
            setDay(februaryDays);
        } else {
            // For example, "7月" gets 31 days and "4月" gets 30.
            if (dayList.contains(nowMonth)) {
                setDay(day);//设置31天份
            } else {
                setDay(day2);//设置30天份
            }
        }
    }



    @Override
    public void onClick(View view) {
        // Confirming sends the labels as they are, for example "1940年", "3月", "15日". The day label
        // is read from the full 31-day array, which is valid because every shorter array shares
        // the same labels at each index.
        switch(view.getId()){
            case R.id.popupwindow_address_yes:
                if (listener != null) {
                    String nowYear = year[id_year.getCurrentItem()];
                    String nowMonth = month[id_month.getCurrentItem()];
                    String nowDay = day[id_day.getCurrentItem()];
                    listener.OnCheckChange(nowYear,nowMonth,nowDay);
                }
                break;
        }
       // Runs for both buttons, so cancelling also closes the popup.
       dismiss();
    }
}
