/*
 * Fetches alarm statistics for one base and shows them as a nine-column bar chart, one column per
 * alarm kind, over a day, month or year period. The spinner picks the period and the date text
 * holds the matching date. Both feed getAlarmData, which sends them as dateType and actionDate. A
 * successful response fills the nine count fields, which setChartsView then turns into columns.
 * Changing the period, picking a date or returning to the screen each start a new request.
 */
package com.gardalor.equipment.view.activity.main.eledata;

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
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class AlarmAllCharts2Activity extends AActivity {
    /**
     * Filled from the "baseId" extra; a null value is sent as an empty baseId parameter rather
     * than left out.
     */
    String id = "";
    /**
     * Counts written only by a successful response and read by setChartsView; after a failed or
     * unparsable response they keep their previous values.
     */
    int shortAlarm, underVoltageAlarm, overVoltageAlarm, overFlowWarning, lackOfAlarm, powerFactorAlarm, temperature, leakElectricAlarm, faultAlarm;
    /**
     * Order must match the order of columns added in setChartsView: axis label i sits under the
     * i-th column, so reordering only one side mislabels the bars.
     */
    public static final String[] columnLabels = {"相电流短路报警", "欠压报警", "过压报警", "过流报警", "缺相报警",
            "功率因数报警", "温度报警", "漏电流报警", "故障报警",};
    String sensorType = "";

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.nice_spinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.chart)
    ColumnChartView chart;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_r)
    TextView tvR;

    /**
     * A missing typeName or location extra hides its view instead of showing empty text.
     */
    String typeName, location;
    int type,dateType;

    @Override
    public int setlayout() {
        return R.layout.activity_alarm_all;
    }

    @Override
    public void init() {
        setViewTitleC();
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("告警统计");

        id = getIntent().getStringExtra("baseId");
        sensorType = getIntent().getStringExtra("sensorType");

        typeName = getIntent().getStringExtra("typeName");
        location = getIntent().getStringExtra("location");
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
        // Positions 0, 1 and 2 are day, month and year; getAlarmData sends position + 1, so day is
        // dateType 1, month 2 and year 3.
        List<String> dataset = new LinkedList<>(Arrays.asList("日", "月", "年"));
        niceSpinner.attachDataSource(dataset);
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the period resets the date to now in that period's pattern, so
                // actionDate always has the shape dateType expects: "yyyy-MM-dd", "yyyy-MM" or
                // "yyyy".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                switch (position) {
                    case 0:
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
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                tv_date.setText(sdf.format(curDate));
                getAlarmData();
            }
        });
        // The first date uses the day pattern, the pattern for the spinner's first entry.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        tv_date.setText(sdf.format(curDate));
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
        // Loading here rather than in init means the data is fetched on first display and again
        // whenever the screen comes back to the foreground, each time with the current period and
        // date.
        getAlarmData();
    }

    private void getAlarmData() {
        // Period and date are read from the views at call time, so callers must update tv_date
        // before calling.
        OkHttpUtils
                .post()
                .url(AppHttpConfig.getAlarmStatistics)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("baseId", id == null ? "" : id)
                .addParams("dateType", "" + (niceSpinner.getSelectedIndex() + 1))
                .addParams("actionDate", tv_date.getText().toString() + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A message containing "401" shows a toast and keeps the screen open; any other
                // failure shows a toast and closes the screen.
                if (e != null && e.getMessage() != null && e.getMessage().contains("401")) {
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
                    // The code is compared as the string "200", so a numeric 200 in the JSON still
                    // matches through getString.
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        shortAlarm = dataObj.getInt("shortAlarm");// 相电流短路报警
                        underVoltageAlarm = dataObj.getInt("underVoltageAlarm");//欠压报警
                        overVoltageAlarm = dataObj.getInt("overVoltageAlarm");//过压报警
                        overFlowWarning = dataObj.getInt("overFlowWarning");//过流报警
                        lackOfAlarm = dataObj.getInt("lackOfAlarm");//缺相报警
                        powerFactorAlarm = dataObj.getInt("powerFactorAlarm");//功率因数报警
                        temperature = dataObj.getInt("temperature");//温度报警
                        leakElectricAlarm = dataObj.getInt("leakElectricAlarm");//漏电流报警
                        faultAlarm = dataObj.getInt("faultAlarm");//故障报警

                        // The chart and divider are shown, and the empty-state layout hidden, only
                        // on a successful response.
                        chart.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        setChartsView();
                    } else {
                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (Exception e) {
                    // A missing key or a body that is not JSON is only logged; the views stay as
                    // they were and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setChartsView() {
        // Only the axis labels are built from this count; the columns below are added one by one,
        // one per count field.
        int numColumns = columnLabels.length;
        // 构造X轴标签
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();

        for (int i = 0; i < numColumns; ++i) {
            axisValues.add(new AxisValue(i).setLabel(columnLabels[i]));
        }

        List<SubcolumnValue> values;
        values = new ArrayList<SubcolumnValue>();
        // Each column holds a single subcolumn with its label shown. Colours cycle blue, violet,
        // green, orange, so the fifth and ninth columns repeat blue.
        values.add(new SubcolumnValue(shortAlarm, ChartUtils.COLOR_BLUE));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(underVoltageAlarm, ChartUtils.COLOR_VIOLET));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(overVoltageAlarm, ChartUtils.COLOR_GREEN));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(overFlowWarning, ChartUtils.COLOR_ORANGE));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(lackOfAlarm, ChartUtils.COLOR_BLUE));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(powerFactorAlarm, ChartUtils.COLOR_VIOLET));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(temperature, ChartUtils.COLOR_GREEN));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(leakElectricAlarm, ChartUtils.COLOR_ORANGE));
        columns.add(new Column(values).setHasLabels(true));

        values = new ArrayList<SubcolumnValue>();
        values.add(new SubcolumnValue(faultAlarm, ChartUtils.COLOR_BLUE));
        columns.add(new Column(values).setHasLabels(true));


        ColumnChartData columnData = new ColumnChartData(columns);
        columnData.setAxisXBottom(new Axis(axisValues).setHasLines(false));
        // Y-axis labels get room for two characters.
        columnData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));
        chart.setColumnChartData(columnData);

        // 选中点击后显示对应的数据
        chart.setValueSelectionEnabled(true);
        // 当前视口范围
        Viewport viewport = new Viewport(0, chart.getMaximumViewport().height() * 1.25F, 4, 0);
        // Shows x from 0 to 4, about four columns at a time, with the top at 1.25 times the
        // maximum viewport height to leave headroom for value labels; a height of 8 gives a top of
        // 10. Horizontal zoom lets the user scroll to the other columns, and moveTo(0, 0) starts
        // at the first one.
        chart.setCurrentViewport(viewport);
        chart.moveTo(0, 0);
        chart.setZoomType(ZoomType.HORIZONTAL);


    }

    public void selectTime() {
        Date date = new Date();
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.format(date);
        // The picker starts on today and offers years from 2015 through next calendar year.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(activity, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // The picked values are trimmed to the current period: month 5 and day 7 give
                // "-05-07" in day mode, month mode drops the day, and year mode keeps only the
                // year. The new date is then fetched at once.
                String time = String.format("%d-%02d-%02d", year, month, day);
                switch (niceSpinner.getSelectedIndex()) {
                    case 0:
                        break;
                    case 1:
                        time = String.format("%d-%02d", year, month);
                        break;
                    case 2:
                        time = year + "";
                        break;
                    default:
                        break;
                }
                tv_date.setText(time);
                getAlarmData();
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#333333")).colorConfirm(Color.parseColor("#0E9FDC")).minYear(2015).maxYear(Calendar.getInstance().get(Calendar.YEAR) + 1).dateChose(sdf.format(date)).build();
        pickerPopWin.showPopWin(activity);
    }

}
