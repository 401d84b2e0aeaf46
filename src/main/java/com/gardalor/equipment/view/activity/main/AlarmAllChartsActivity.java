/*
 * Shows how many alarms of each of the four kinds in columnLabels (temperature, current, short
 * circuit, open circuit) a base had in one day, month or year, as a four-column bar chart. The
 * spinner picks the period kind and tv_date holds the period itself, formatted to match it.
 * getAlarmData posts both with the base id and, on code 200, stores the four counts in fields and
 * redraws through setChartsView. A new request goes out on resume, on each spinner pick and on
 * each date confirmed in the picker. Each response overwrites the counts, so the chart reflects
 * whichever response arrived last.
 */
package com.gardalor.equipment.view.activity.main;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

/**
 * @package 获取全部告警种类
 */
public class AlarmAllChartsActivity extends AActivity {

    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.chart)
    ColumnChartView chart;//告警样式统计
    /**
     * Sent as actionDate exactly as displayed, so its format has to follow the spinner: yyyy-MM-dd
     * for day, yyyy-MM for month, yyyy for year.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.nice_spinner)
    NiceSpinner niceSpinner;
    /**
     * Empty-state layout; a successful response hides it and shows chart and v_line instead.
     */
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.v_line)
    View v_line;

    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_location)
    TextView tv_location;
    /**
     * Optional header texts from the intent; a missing extra hides its view instead of showing
     * empty text.
     */
    String typeName,location;
    String id = "";
    String sensorType = "";
    int type;

    int dateType;//时间间隔：1-日，2-月，3-年
    /**
     * Written by onResponse just before setChartsView reads them; as int fields they are 0 until
     * the first successful response.
     */
    int temAlarmNum,eleAlarmNum;//告警数量
    int shortAlarmNum,breakAlarmNum;//告警数量

    /**
     * Column order: index 0 is plotted from temAlarmNum, 1 from eleAlarmNum, 2 from shortAlarmNum,
     * 3 from breakAlarmNum, and the index is also the x position.
     */
    public static final String[] columnLabels = { "温度告警", "电流告警", "短路告警", "断路告警" };

    @Override
    public int setlayout() {
        return R.layout.activity_alarm_all;
    }

    @Override
    public void init() {
        setViewTitleC();
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("" + getIntent().getStringExtra("title"));
        // May be null when the extra is absent; getAlarmData then sends an empty baseId.
        id = getIntent().getStringExtra("baseId");
        sensorType = getIntent().getStringExtra("sensorType");
        typeName=getIntent().getStringExtra("typeName");
        location=getIntent().getStringExtra("location");
        if (typeName!=null){
            tv_typeName.setText(typeName);
        }else {
            tv_typeName.setVisibility(View.GONE);
        }
        if (location!=null){
            tv_location.setText(location);
        }else {
            tv_location.setVisibility(View.GONE);
        }

        //时间选择
        List<String> dataset = new LinkedList<>(Arrays.asList("日", "月", "年"));
        niceSpinner.attachDataSource(dataset);
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a period kind resets the date to today in that kind's format, e.g.
                // position 1 gives today as yyyy-MM, then reloads. Any date chosen earlier is
                // discarded.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                switch (position){
                    case 0:
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        break;
                    case 1:
                        sdf = new SimpleDateFormat("yyyy-MM");
                        break;
                    case 2:
                        sdf = new SimpleDateFormat("yyyy");
                        break;
                    default:
                        break;
                }
                Date date = new Date(System.currentTimeMillis());
                tv_date.setText(sdf.format(date));
                getAlarmData();
            }
        });
        // Starting text is today as yyyy-MM-dd, the format of the day entry at position 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取告警按钮统计
        getAlarmData();
    }

    //获取告警按钮统计信息
    private void getAlarmData() {
        // Reads its parameters from the widgets at call time, so tv_date and the spinner must
        // already be set up by init before this runs.
        String url = AppHttpConfig.getAllAlarmCount;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("baseId", id == null ? "" : id)
                .addParams("dateType", "" + (niceSpinner.getSelectedIndex() +1 ))
                .addParams("actionDate", tv_date.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                // A message containing "401" only shows a toast and keeps the screen open; every
                // other failure shows a toast and closes the activity.
                if (e != null && e.getMessage() != null && e.getMessage().contains("401") ) {
                    show_Toast("error_description");
                } else {
                    show_Toast("获取信息失败");
                    finish();
                }
            }

            @Override
            public void onResponse(String response, int i) {
                Log.i("getSensorInfo", response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Only code "200" counts as success; any other code shows the server's message
                    // and closes the screen.
                    if (jsonObject.getString("code").equals("200")) {
                        jsonObject=jsonObject.getJSONObject("data");

                        // getInt throws on a missing or non-numeric key. The catch below only
                        // logs, so counts assigned before the failing key keep their new values
                        // while the chart is left unredrawn.
                        temAlarmNum=jsonObject.getInt("temAlarmNum");
                        eleAlarmNum=jsonObject.getInt("eleAlarmNum");
                        shortAlarmNum=jsonObject.getInt("shortAlarmNum");
                        breakAlarmNum=jsonObject.getInt("breakAlarmNum");
                        chart.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        //设置可视化图表
                        setChartsView();
                    } else {
                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 告警统计的可视图表
    private void setChartsView() {
        // Builds one column per alarm kind, each with a single subcolumn. Column i sits at x = i,
        // so the axis value with label columnLabels[i] names it.
        ColumnChartData columnChartData;

        // Four columns, one per label; the x axis below gets one AxisValue per label at x = 0..3.
        int numColumns = columnLabels.length;//总项
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();//列
        List<SubcolumnValue> values;//子项值

        for (int i = 0; i < numColumns; ++i) {
            axisValues.add(new AxisValue(i).setLabel(columnLabels[i]));//设置x轴名
        }

        values = new ArrayList<SubcolumnValue>();//子项值
        // One subcolumn per column, each in its own colour; the count is the bar height and, with
        // labels on, its value is printed on the bar.
        values.add(new SubcolumnValue(temAlarmNum, ChartUtils.COLOR_BLUE));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(eleAlarmNum, ChartUtils.COLOR_VIOLET));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(shortAlarmNum, ChartUtils.COLOR_GREEN));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(breakAlarmNum, ChartUtils.COLOR_ORANGE));
        columns.add(new Column(values).setHasLabels(true));

        columnChartData = new ColumnChartData(columns);

        // The x axis has no grid lines. The y axis draws grid lines and reserves label width for
        // two characters.
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(false));//x轴在底部

        columnChartData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));//y轴在左侧

        chart.setColumnChartData(columnChartData);//给chart设置数据

        // Tapping a bar keeps its value highlighted.
        chart.setValueSelectionEnabled(true);//点击有数据显示

        // Only horizontal zoom, so bar heights stay on the same scale.
        chart.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Opens a date picker preset to today, whatever period kind is selected. On confirm, the
     * result is trimmed to the selected kind and a new request is sent.
     */
    public void selectTime(){
        Date nowDate = new Date();
        //定义格式化格式
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.format(nowDate);
        DatePickerPopWin datePickerPopWin = new DatePickerPopWin.Builder(activity,
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // %02d pads month and day to two digits, so month 3 becomes 03. Spinner
                        // position 0 has no case below and keeps this full yyyy-MM-dd form.
                        String time_select=String.format("%d-%02d-%02d", year,  month,  day);
                        switch (niceSpinner.getSelectedIndex()){
                            case 1:
                                time_select=String.format("%d-%02d", year,  month);
                                break;
                            case 2:
                                time_select=year+"";
                                break;
                        }
                        tv_date.setText(time_select);
                        getAlarmData();
                    }
                }).textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#333333"))
                .colorConfirm(Color.parseColor("#0E9FDC"))
                .minYear(2015)
                .maxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                .dateChose(sdf.format(nowDate))
                .build();
        // Shown over the current activity; nothing is requested until a date is confirmed.
        datePickerPopWin.showPopWin(activity);
    }

}
