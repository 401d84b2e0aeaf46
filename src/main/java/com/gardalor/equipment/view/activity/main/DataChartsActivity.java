/*
 * Shows a sensor's alarm history as a line chart plus a row with the latest reading. init reads
 * the Intent extras and calls getAlarmData, which posts baseId and sensorType to the server. A
 * "200" reply is parsed by Gson into dataList, and a non-empty list runs setChartsView. That
 * builds the X labels, the points and the value ceiling maxValue, then initLineChart turns them
 * into the chart. Whether one series or four are drawn depends on sensorType and type, and the
 * same test is repeated in getAxisPoints and initLineChart so that the lists being filled are the
 * ones being drawn.
 */
package com.gardalor.equipment.view.activity.main;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.AlarmDataBean;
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
 * 历史告警  报警数据 传感器图表
 */
public class DataChartsActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.chart)
    LineChartView lineChart;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_mouth)
    TextView tv_mouth;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_valueT)
    TextView tv_valueT;
    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_value3)
    TextView tv_value3;
    @BindView(R.id.tv_value4)
    TextView tv_value4;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_values)
    LinearLayout ll_values;

    @BindView(R.id.ll_value)
    LinearLayout ll_value;
    @BindView(R.id.ll_value1)
    LinearLayout ll_value1;
    @BindView(R.id.ll_value2)
    LinearLayout ll_value2;
    @BindView(R.id.ll_value3)
    LinearLayout ll_value3;
    @BindView(R.id.ll_value4)
    LinearLayout ll_value4;
    @BindView(R.id.v_line)
    View v_line;

    /**
     * id and sensorType are sent as request params; typeName and location only fill header labels;
     * type together with sensorType picks the one-series or four-series display. These defaults
     * hold only until init overwrites them from the Intent.
     */
    String id = "", sensorType = "", typeName, location;
    int type = 1;

    /**
     * Replaced as a whole by each parsed response; the index i of an entry is both the X position
     * of its points and the position of its X label.
     */
    List<AlarmDataBean> dataList = new ArrayList<>();

    /**
     * Holds the series for the one-line case, while the four lists below hold lineOne to lineFour
     * for the four-line case; all are cleared and refilled on each build, so only the set chosen
     * by the sensorType/type test has entries.
     */
    private List<PointValue> mPointValues = new ArrayList<>();

    private List<PointValue> mPointValues1 = new ArrayList<>();
    private List<PointValue> mPointValues2 = new ArrayList<>();
    private List<PointValue> mPointValues3 = new ArrayList<>();
    private List<PointValue> mPointValues4 = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    /**
     * Largest plotted value, never below 5; getAxisPoints sets it and initLineChart uses it to
     * space the Y axis ticks.
     */
    float maxValue;

    @Override
    public int setlayout() {
        return R.layout.activity_alarm_data;
    }

    @Override
    public void init() {
        setViewTitleC();

        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));

        tvTitle.setText("" + getIntent().getStringExtra("title"));

        ll_tab.setVisibility(View.GONE);

        id = getIntent().getStringExtra("baseId");
        sensorType = getIntent().getStringExtra("sensorType");
        typeName = getIntent().getStringExtra("typeName");
        location = getIntent().getStringExtra("location");
        // type falls back to 1 when the extra is absent, which with sensorType 5 selects the
        // one-series chart.
        type = getIntent().getIntExtra("type", 1);

        // A missing extra hides its label instead of showing empty text.
        if (typeName != null)
            tv_typeName.setText(typeName);
        else
            tv_typeName.setVisibility(View.GONE);

        if (location != null)
            tv_location.setText(location);
        else
            tv_location.setVisibility(View.GONE);

        // Called last, after the extras are stored, because the request reads id and sensorType.
        getAlarmData();
    }

    private void getAlarmData() {

        String url = AppHttpConfig.getPowerDataList;

        // Posts form params with an Authorization header built by Tools.getAuthor; a null id is
        // sent as an empty string.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("baseId", id == null ? "" : id)
                .addParams("sensorType", "" + sensorType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A 401 in the exception message leaves the screen open after the toast;
                        // any other failure shows a toast and closes it.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("401")) {//401身份信息失效
                            show_Toast("error_description");
                        } else {
                            show_Toast("获取信息失败");
                            finish();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("getSensorInfo", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as a string. A missing "code" or "data" field
                            // throws, and the catch below closes the screen as onError does.
                            if (jsonObject.getString("code").equals("200")) {

                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<AlarmDataBean>>() {
                                }.getType();
                                // If "data" is JSON null, getString yields "null", Gson returns
                                // null and size() throws into the catch below, which closes the
                                // screen.
                                dataList = gson.fromJson(jsonObject.getString("data"), listType);
                                // An empty list shows the ll_null placeholder and skips
                                // setChartsView, which must not run here because getAxisPoints
                                // reads element 0.
                                if (dataList.size() == 0) {
                                    lineChart.setVisibility(View.GONE);
                                    v_line.setVisibility(View.GONE);
                                    ll_values.setVisibility(View.GONE);
                                    ll_null.setVisibility(View.VISIBLE);
                                } else {
                                    lineChart.setVisibility(View.VISIBLE);
                                    v_line.setVisibility(View.VISIBLE);
                                    ll_values.setVisibility(View.VISIBLE);
                                    ll_null.setVisibility(View.GONE);
                                    setChartsView();
                                }

                            } else {
                                // Any code other than "200" shows the server's message and closes
                                // the screen.
                                show_Toast(jsonObject.getString("message"));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            show_Toast("获取信息失败");
                            finish();
                        }
                    }
                });
    }

    /**
     * The order matters: both builders fill the fields that initLineChart reads, including
     * maxValue for the Y ticks.
     */
    private void setChartsView() {
        //获取X坐标
        getAxisXLables();

        //获取坐标点
        getAxisPoints();

        initLineChart();
    }

    /**
     * X轴的显示
     */
    private void getAxisXLables() {
        // Cleared first so a rebuild does not append to old labels; each label uses the same x
        // index i as its points, so labels and points line up.
        mAxisXValues.clear();
        for (int i = 0; i < dataList.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(dataList.get(i).getHappenTime()));
        }
    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPoints() {
        mPointValues.clear();
        mPointValues1.clear();
        mPointValues2.clear();
        mPointValues3.clear();
        mPointValues4.clear();
        // The floor of 5 keeps the Y step maxValue / 5 at 1 or more, so the int counter in the
        // tick loop of initLineChart always moves forward.
        maxValue = 5;
        for (int i = 0; i < dataList.size(); i++) {
            // One series is plotted for sensorType 3 with type 2, sensorType 5 with type 1, or
            // sensorType 7 with any type; every other combination plots the four line values. Each
            // branch keeps maxValue as the running maximum of what it plots.
            if (("3".equals(sensorType) && type == 2)
                    || ("5".equals(sensorType) && type == 1)
                    || "7".equals(sensorType)) {
                if ("3".equals(sensorType)) {
                    mPointValues.add(new PointValue(i, dataList.get(i).getElectricity()));
                    maxValue = maxValue < dataList.get(i).getElectricity() ? dataList.get(i).getElectricity() : maxValue;
                } else if ("5".equals(sensorType)) {
                    mPointValues.add(new PointValue(i, dataList.get(i).getTemperature()));
                    maxValue = maxValue < dataList.get(i).getTemperature() ? dataList.get(i).getTemperature() : maxValue;

                } else {
                    mPointValues.add(new PointValue(i, dataList.get(i).getValue()));
                    maxValue = maxValue < dataList.get(i).getValue() ? dataList.get(i).getValue() : maxValue;
                }
            } else {
                mPointValues1.add(new PointValue(i, dataList.get(i).getLineOne()));
                maxValue = maxValue < dataList.get(i).getLineOne() ? dataList.get(i).getLineOne() : maxValue;
                mPointValues2.add(new PointValue(i, dataList.get(i).getLineTwo()));
                maxValue = maxValue < dataList.get(i).getLineTwo() ? dataList.get(i).getLineTwo() : maxValue;
                mPointValues3.add(new PointValue(i, dataList.get(i).getLineThree()));
                maxValue = maxValue < dataList.get(i).getLineThree() ? dataList.get(i).getLineThree() : maxValue;
                mPointValues4.add(new PointValue(i, dataList.get(i).getLineFour()));
                maxValue = maxValue < dataList.get(i).getLineFour() ? dataList.get(i).getLineFour() : maxValue;
            }
        }

        // Only reached with a non-empty list; the first entry is the one shown as the latest
        // reading.
        AlarmDataBean bean = dataList.get(0);
        tv_time.setText("最近检测值：" + bean.getHappenTime());

        // Same test as in the loop above, so the summary row matches the plotted series.
        if (("3".equals(sensorType) && type == 2)
                || ("5".equals(sensorType) && type == 1)
                || "7".equals(sensorType)) {
            // In the one-series case sensorType 3 is shown as current in mA, while 5 and 7 are
            // shown as temperature in ℃.
            if ("3".equals(sensorType)) {
                tv_valueT.setText("电流");
                tv_value.setText(bean.getElectricity() + " mA");
            } else if ("5".equals(sensorType)) {
                tv_valueT.setText("温度");
                tv_value.setText(bean.getTemperature() + " ℃");
            } else {
                tv_valueT.setText("温度");
                tv_value.setText(bean.getValue() + " ℃");
            }
            ll_value.setVisibility(View.VISIBLE);
            ll_value1.setVisibility(View.GONE);
            ll_value2.setVisibility(View.GONE);
            ll_value3.setVisibility(View.GONE);
            ll_value4.setVisibility(View.GONE);
        } else {
            // In the four-value case sensorType 3 is labeled ℃ and every other sensorType mA.
            String unit = "3".equals(sensorType) ? " ℃" : " mA";
            tv_value1.setText(bean.getLineOne() + unit);
            tv_value2.setText(bean.getLineTwo() + unit);
            tv_value3.setText(bean.getLineThree() + unit);
            tv_value4.setText(bean.getLineFour() + unit);
            ll_value.setVisibility(View.GONE);
            ll_value1.setVisibility(View.VISIBLE);
            ll_value2.setVisibility(View.VISIBLE);
            ll_value3.setVisibility(View.VISIBLE);
            ll_value4.setVisibility(View.VISIBLE);
        }

    }


    private void initLineChart() {
        List<Line> lines = new ArrayList<Line>();
        // Same condition as in getAxisPoints, written in another order; if the two stop matching,
        // the chart draws lists that were left empty.
        if ((type == 1 && "5".equals(sensorType)) || (type == 2 && "3".equals(sensorType)) || "7".equals(sensorType)) {
            Line line = new Line(mPointValues).setColor(Color.parseColor("#f7bfaf"));  //折线的颜色
            line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line.setCubic(false);//曲线是否平滑
            line.setFilled(true);//是否填充曲线的面积
            // Only the single series shows value labels on its points.
            line.setHasLabels(true);//曲线的数据坐标是否加上备注
            line.setPointRadius(4);
            line.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
            line.setHasPoints(true);//是否显示圆点
            lines.add(line);
        } else {
            // The four series differ only in color and source list, and all keep value labels off.
            Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#219dd0"));  //折线的颜色
            line1.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line1.setCubic(false);//曲线是否平滑
            line1.setFilled(true);//是否填充曲线的面积
            line1.setHasLabels(false);//曲线的数据坐标是否加上备注
            line1.setPointRadius(4);
            line1.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
            line1.setHasPoints(true);//是否显示圆点
            lines.add(line1);

            Line line2 = new Line(mPointValues2).setColor(Color.parseColor("#ffb5c7"));  //折线的颜色
            line2.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line2.setCubic(false);//曲线是否平滑
            line2.setFilled(true);//是否填充曲线的面积
            line2.setHasLabels(false);//曲线的数据坐标是否加上备注
            line2.setPointRadius(4);
            line2.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
            line2.setHasPoints(true);//是否显示圆点
            lines.add(line2);

            Line line3 = new Line(mPointValues3).setColor(Color.parseColor("#c0d9ab"));  //折线的颜色
            line3.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line3.setCubic(false);//曲线是否平滑
            line3.setFilled(true);//是否填充曲线的面积
            line3.setHasLabels(false);//曲线的数据坐标是否加上备注
            line3.setPointRadius(4);
            line3.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
            line3.setHasPoints(true);//是否显示圆点
            lines.add(line3);

            Line line4 = new Line(mPointValues4).setColor(Color.parseColor("#cdbdef"));  //折线的颜色
            line4.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line4.setCubic(false);//曲线是否平滑
            line4.setFilled(true);//是否填充曲线的面积
            line4.setHasLabels(false);//曲线的数据坐标是否加上备注
            line4.setPointRadius(4);
            line4.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
            line4.setHasPoints(true);//是否显示圆点
            lines.add(line4);
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(true);  //X轴坐标字体斜着显示
        axisX.setTextColor(Color.GRAY);  //设置字体颜色
        axisX.setTextSize(12);//设置字体大小
        axisX.setMaxLabelChars(6); //坐标标签最多字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(false); //x 轴分割线

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(12);//设置字体大小
        axisY.setMaxLabelChars(6);  //坐标标签最多字符数
        // i is an int, so each i += maxValue / 5 truncates. For maxValue 23 the bound is 20 and
        // the step 4.6, giving ticks 0, 4, 8, 12, 16, 20; for maxValue 5 the ticks run 0 to 5 in
        // steps of 1.
        List<AxisValue> values = new ArrayList<>();
        // Y轴刻度：从0到不超过最大值的5的整数倍，步长为最大值的五分之一
        for (int i = 0; i <= maxValue - maxValue % 5; i += maxValue / 5) {
            AxisValue value = new AxisValue(i);
            String label = i + "";
            value.setLabel(label);
            values.add(value);
        }
        axisY.setValues(values);
        data.setAxisYLeft(axisY);  //Y轴左边
        axisY.setHasLines(true); //y 轴分割线

        lineChart.setInteractive(true); // 设置图表是否可以与用户互动
        lineChart.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平
        lineChart.setMaxZoom(4);//缩放比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // The viewport is copied from the maximum viewport only after setLineChartData, since that
        // viewport comes from the data. The maximum reaches down to y 0, where the axis ticks
        // start, and one step past the last point, so a single reading or a flat line still has
        // an area to be drawn in. Showing x 0 to 5 displays the first six points; the rest are
        // reached by horizontal scroll or zoom.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = Math.min(v.bottom, 0);
        v.right = dataList.size();
        lineChart.setMaximumViewport(v);
        v.left = 0;
        v.right = 5;
        lineChart.setCurrentViewport(v);
    }

}
