/*
 * Plots the per-period alarm counts of one alarm kind for a base as a line chart, by day, month or
 * year. init reads the base, kind and header texts from the intent, starts on the day period and
 * sends the first request. The three tab layouts switch dateType, mark one tab selected and
 * request again. getAlarmData chooses the endpoint from the kind and parses the data array into
 * dataList with Gson. When the list is not empty, it prepends a blank entry and calls
 * setChartsView, which fills the shared x-label list, the point list and maxValue before
 * initLineChart reads them; an empty list swaps the chart for ll_null.
 */
package com.gardalor.equipment.view.activity.main;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.AlarmDataBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @package 告警统计的可视化界面
 */
public class AlarmDataChartsActivity extends AActivity {

    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.chart)
    LineChartView lineChart;//告警折线图

    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_mouth)
    TextView tv_mouth;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.v_line)
    View v_line;

    String typeName,location;
    String id = "";
    String sensorType = "";
    /**
     * Read from the intent with a default of 1; it picks the endpoint and is sent as action = type
     * + 2.
     */
    int type;//1-温度告警，2-电流告警，3-短路，4-断路
    int dateType;//时间间隔：1-日，2-月，3-年
    /**
     * Replaced on each successful response. When it holds data, index 0 is the padding entry and
     * the server's entries start at index 1.
     */
    List<AlarmDataBean> dataList = new ArrayList<>();//数据

    /**
     * Set by getAxisPoints to the largest count, but never below 5; initLineChart derives the
     * y-axis ticks from it.
     */
    float maxValue;//告警次数最大值

    @Override
    public int setlayout() {
        return R.layout.activity_alarm_data;
    }

    @Override
    public void init() {
        setViewTitleC();
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("" + getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("baseId");
        sensorType = getIntent().getStringExtra("sensorType");
        typeName = getIntent().getStringExtra("typeName");
        location = getIntent().getStringExtra("location");
        // Falls back to 1 when the extra is missing.
        type=getIntent().getIntExtra("type",1);
        if (typeName != null) {
            tv_typeName.setText(typeName);
        } else {
            tv_typeName.setVisibility(View.GONE);
        }
        if (location != null) {
            tv_location.setText(location);
        } else {
            tv_location.setVisibility(View.GONE);
        }
        
        //设置当前的日数据
        dateType = 1;
        // Starts on the day period, so the day tab is marked and the first request sends dateType
        // 1.
        tv_day.setSelected(true);
        tv_mouth.setSelected(false);
        tv_year.setSelected(false);
        //获取告警统计的所有数据
        getAlarmData();
    }

    /**
     * Each branch sets dateType before getAlarmData reads it and leaves exactly one tab selected.
     */
    @OnClick({R.id.lay_day, R.id.lay_mouth, R.id.lay_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_day:
                dateType = 1;
                tv_day.setSelected(true);
                tv_mouth.setSelected(false);
                tv_year.setSelected(false);
                getAlarmData();
                break;
            case R.id.lay_mouth:
                dateType = 2;
                tv_day.setSelected(false);
                tv_mouth.setSelected(true);
                tv_year.setSelected(false);
                getAlarmData();
                break;
            case R.id.lay_year:
                dateType = 3;
                tv_day.setSelected(false);
                tv_mouth.setSelected(false);
                tv_year.setSelected(true);
                getAlarmData();
                break;
        }
    }

    //获取告警按钮统计信息
    private void getAlarmData() {
        // Kinds 3 and 4 use getBreakAlarmCount, every other kind uses getAlarmCount. The action
        // parameter is type + 2, so type 1 sends "3" and type 4 sends "6".
        String url = AppHttpConfig.getAlarmCount;
        if (type == 3 || type == 4) {
            url = AppHttpConfig.getBreakAlarmCount;
        }
        //获取告警统计
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("baseId", id == null ? "" : id)
                .addParams("dateType", "" + dateType)
                .addParams("action", "" + (type + 2))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                // A message containing "401" only shows a toast; other failures show a toast and
                // close the screen.
                if (e != null && e.getMessage() != null && e.getMessage().contains("401")) {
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
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the element type, so Gson builds AlarmDataBean
                        // objects rather than generic maps.
                        Type listType = new TypeToken<List<AlarmDataBean>>() {
                        }.getType();
                        dataList = gson.fromJson(jsonObject.getString("data"), listType);
                        // An empty array hides the chart and separator and shows the empty-state
                        // layout; the old chart data stays in the hidden view.
                        if (dataList.size() == 0) {
                            lineChart.setVisibility(View.GONE);
                            v_line.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                        } else {
                            //数据初始的时候多加一个 没数据的，给折线的左侧留白
                            dataList.add(0, new AlarmDataBean());
                            lineChart.setVisibility(View.VISIBLE);
                            v_line.setVisibility(View.VISIBLE);
                            ll_null.setVisibility(View.GONE);
                            //设置展示折线图
                            setChartsView();
                        }
                    } else {
                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse or chart-building failure shows a toast and closes the screen.
                    e.printStackTrace();
                    show_Toast("获取信息失败");
                    finish();
                }
            }
        });
    }

    // 设置告警统计的可视图表
    private void setChartsView() {
        // Order matters: getAxisPoints must set maxValue before initLineChart builds the y ticks
        // from it.
        getAxisXLables();//获取x轴的标注
        getAxisPoints();//获取坐标点
        initLineChart();//初始化折线
    }

    /**
     * One x label per entry at x = i, taken from its actionDate, so the padding entry at index 0
     * gets the first slot.
     */
    private void getAxisXLables() {
        mAxisXValues.clear();
        for (int i = 0; i < dataList.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(dataList.get(i).getActionDate()));
        }
    }

    /**
     * Shared by the methods around them and cleared before each refill, so repeated requests
     * replace points rather than append to them.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

    private void getAxisPoints() {
        mPointValues.clear();
        // Starts at 5, so the y scale never drops below 5. For counts 2, 7 and 3, maxValue ends at
        // 7.
        maxValue = 5;
        for (int i = 0; i < dataList.size(); i++) {
            // Each point is plotted 0.1 above its count, so a count of 3 sits at y = 3.1.
            mPointValues.add(new PointValue(i, dataList.get(i).getNum() + ((float) 0.1)));
            maxValue = (maxValue < dataList.get(i).getNum()) ? dataList.get(i).getNum() : maxValue;
        }
    }

    /**
     * 初始化LineChartView
     */
    private void initLineChart() {

        List<Line> lines = new ArrayList<Line>();//线
        Line line = new Line(mPointValues).setColor(Color.parseColor("#f7bfaf"));//定义线
        line.setShape(ValueShape.CIRCLE);//点的样式
        line.setCubic(false);//曲线是否平滑
        line.setFilled(true);//填充折线下方区域
        line.setHasLabels(true);//是否显示数字
        line.setPointRadius(4);
        line.setHasLines(true);// 是否显示折线
        line.setHasPoints(true);//是否显示点
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(true);  //X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.GRAY);  //设置字体颜色
        axisX.setTextSize(12);//设置字体大小
        axisX.setMaxLabelChars(6); //标签最大字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(false); //x 轴分割线

        // Y轴是根据数据的大小自动设置Y轴上限
        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(12);//设置字体大小
        axisY.setMaxLabelChars(6);
        List<AxisValue> values = new ArrayList<>();
        // The compound += narrows i + maxValue / 5 back to int. For maxValue 12, the bound is 12 -
        // 2 = 10 and the step is 2.4, giving ticks 0, 2, 4, 6, 8, 10. For maxValue 5, the ticks
        // run 0 to 5 in steps of 1. The floor of 5 keeps the step at least 1.
        for (int i = 0; i <= (maxValue - maxValue % 5); i += (maxValue / 5)) {//设置多少个标注
            AxisValue value = new AxisValue(i);
            String label = "" + i;
            value.setLabel(label);
            values.add(value);
        }
        axisY.setValues(values);
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        //设置行为属性，支持缩放、滑动以及平移
        axisY.setHasLines(true);
        // Touch enabled with horizontal-only zoom, capped at 4 times.
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        lineChart.setMaxZoom(4);//缩放比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);

        // Starts from the full data range and narrows the view to the last five x positions. With
        // 8 entries it shows 3 to 8; with fewer than 5, it shows from 0 to the entry count.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = dataList.size() < 5 ? 0 : dataList.size() - 5;//只显示最后5个点
        v.right = dataList.size();
        lineChart.setCurrentViewport(v);
    }
}
