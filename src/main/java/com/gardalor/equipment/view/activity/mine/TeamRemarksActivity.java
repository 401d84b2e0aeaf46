/*
 * Shows the installers on one customer's job in a pull-to-refresh list, lets the user rate each
 * one, and posts all the ratings in one form request. init wires up the list and reads the
 * customer id, then getTeamList loads the team from the server into list and the adapter; a
 * pull-down repeats that load. Taps in the adapter write a rating into each TeamBean, and submit
 * later reads those same beans from list, so the two must hold the same objects. A successful
 * submit stores a flag in shared preferences and closes the screen.
 */
package com.gardalor.equipment.view.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;
import com.alvatix.myviewlib.pullableview.PullableRecyclerView;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.TeamBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRemarksActivity extends AActivity implements PullToRefreshLayout.OnPullListener {


    @BindView(R.id.rv)
    PullableRecyclerView rv;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.refreahview_gcd)
    PullToRefreshLayout refreahviewGcd;

    TeamAdapter adapter;
    /**
     * Replaced as a whole by each successful load; it holds the beans whose ratings submit reads.
     */
    List<TeamBean> list = new ArrayList<>();
    /**
     * Filled in init from the launching intent's "customerId" extra and sent with both requests;
     * getStringExtra gives null when the extra is absent.
     */
    String customerId = "";

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setlayout() {
        return R.layout.activity_remarks_team;
    }

    @Override
    public void init() {
        setViewTitleC();

        // The adapter starts on the empty list so the RecyclerView has data to show until the
        // first load returns.
        adapter = new TeamAdapter(this);
        adapter.setDatas(list);
        tvTitle.setText("安装评价");
        llTitle.setBackgroundResource(R.color.white);
        refreahviewGcd.setPullDownEnable(true);
        // Only pull-down refresh is active, which is why onLoadMore has no body.
        refreahviewGcd.setPullUpEnable(false);
        refreahviewGcd.setOnPullListener(this);
        // Read before getTeamList below, because that request sends customerId as a form
        // parameter.
        customerId = getIntent().getStringExtra("customerId");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        getTeamList();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });
    }

    /**
     * Builds one form post with fields indexed per team member; for example, two members give
     * list[0].teamUserId, list[0].customerId, list[0].assessment, then the same three under
     * list[1]. The counter i keeps the indices dense and in list order.
     */
    private void submit() {
        PostFormBuilder post = OkHttpUtils
                .post()
                .url(AppHttpConfig.saveAssessment)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));
        int i = 0;
        for (TeamBean member : list) {
            // A rating of 0 counts as not chosen, so the first unrated member stops the whole
            // submit with a toast, and the partly filled builder is dropped without being sent.
            if (member.getRemarks() == 0) {
                show_Toast("请选择评价");
                return;
            } else {
                post.addParams("list[" + i + "].teamUserId", member.getId())
                        .addParams("list[" + i + "].customerId", customerId)
                        .addParams("list[" + i + "].assessment", member.getRemarks() + "");
                i++;
            }
        }
        // The progress dialog appears only after every member has passed the rating check.
        showProgressDialog();
        post.build().execute(new StringCallback() {
                              @Override
                              public void onError(Call call, Exception e, int id) {
                                  dismissProgressDialog();
                                  e.printStackTrace();
                                  // An HTTP 401 is detected only by its code appearing in the
                                  // exception text; any other failure gets the generic busy-server
                                  // message.
                                  if (e.toString().contains("401")) {
                                      show_Toast("error_description");
                                  } else {
                                      show_Toast("服务器繁忙，请稍后再试！");
                                  }

                              }

                              @Override
                              public void onResponse(String response, int id) {
                                  try {
                                      // Dismissed first, inside the try, so the dialog closes even
                                      // when the body is not valid JSON.
                                      dismissProgressDialog();
                                      Log.i("AppLog", response);
                                      JSONObject jsonObject = new JSONObject(response);
                 /*
                 判断返回是否有错误信息
                  */
                                      if (jsonObject.has("error_description")) {
                                          show_Toast("error_description");
                                      } else if (jsonObject.getString("code").equals("200")) {
                                          // Reached only when the body has no error_description
                                          // and code is the string "200"; any other code leaves
                                          // the screen open with no message.
                                          show_Toast("提交成功");
                                          // Persists "remarksFlag" as "2" in shared preferences
                                          // before the activity finishes.
                                          MySharedPreference.save("remarksFlag","2",activity);
                                          finish();

                                      }
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                              }
                          }
        );
    }

    /**
     * A pull-down reloads the whole team, which replaces list and so discards any ratings picked
     * but not yet submitted.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getTeamList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Posts customerId to the team endpoint and, on a 200 answer, parses the data array into
     * TeamBean objects with Gson.
     */
    public void getTeamList() {
        showProgressDialog();
        OkHttpUtils.post()
                .url(AppHttpConfig.getTeamList)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("customerId", customerId)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 dismissProgressDialog();
                                 e.printStackTrace();
                                 if (e.toString().contains("401")) {
                                     show_Toast("error_description");
                                 } else {
                                     show_Toast("服务器繁忙，请稍后再试！");
                                 }
                                 // refreshFinish is called on both the error and the response path
                                 // so the pull-down indicator stops after a load attempt.
                                 refreahviewGcd.refreshFinish(0);
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 try {
                                     dismissProgressDialog();
                                     refreahviewGcd.refreshFinish(0);
                                     Log.i("AppLog", response);
                                     JSONObject jsonObject = new JSONObject(response);

                                     if (jsonObject.has("error_description")) {
                                         show_Toast("error_description");
                                     } else if (jsonObject.getString("code").equals("200")) {
                                         Gson gson = new Gson();
                                         JSONArray array = jsonObject.getJSONArray("data");
                                         // Assigning a new list here means the adapter must be
                                         // handed it again below; otherwise taps would change
                                         // beans that submit never reads.
                                         list = gson.fromJson(array.toString(), new TypeToken<List<TeamBean>>() {
                                         }.getType());
                                         // An empty team hides the submit button, because submit
                                         // would otherwise post a request with no entries.
                                         if (list.size() == 0) {
                                             tv_submit.setVisibility(View.GONE);
                                         } else {
                                             tv_submit.setVisibility(View.VISIBLE);
                                         }
                                         adapter.setDatas(list);

                                     }

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             }
                         }

                );
    }


    /**
     * Renders one row per team member with three rating choices and keeps the chosen rating in the
     * TeamBean itself, not in the row views.
     */
    class TeamAdapter extends BaseRecyclerAdapter<TeamBean, TeamAdapter.TeamView> {
        LayoutInflater inflater;

        public TeamAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public TeamView onCreateHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            return new TeamView(inflater.inflate(R.layout.item_team, parent, false));
        }

        @Override
        public void onBind(TeamView viewHolder, int realPosition, TeamBean data) {

            viewHolder.tvName.setText("安装人员：" + data.getName());
            // Listeners are set again on every bind so a recycled holder acts on the bean now
            // shown, not the one it was first bound to.
            viewHolder.tv_bad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three choices map to fixed codes (tv_pro is 1, tv_good is 2, tv_bad is
                    // 3), and these are the values submit sends as assessment.
                    data.setRemarks(3);
                    // notifyDataSetChanged rebinds every row, which is how the icons below catch
                    // up with the new rating.
                    notifyDataSetChanged();
                }
            });
            viewHolder.tv_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setRemarks(2);
                    notifyDataSetChanged();
                }
            });
            viewHolder.tv_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setRemarks(1);
                    notifyDataSetChanged();
                }
            });
            // Only the chosen option's icon takes its highlighted image. For example, a rating of
            // 2 gives ic_good_pro with the other two plain, while 0 or any unknown code shows all
            // three plain.
            switch (data.getRemarks()) {
                case 1:
                    viewHolder.iv_bad.setImageResource(R.mipmap.ic_bad);
                    viewHolder.iv_good.setImageResource(R.mipmap.ic_good);
                    viewHolder.iv_pro.setImageResource(R.mipmap.ic_pro_pro);
                    break;
                case 2:
                    viewHolder.iv_bad.setImageResource(R.mipmap.ic_bad);
                    viewHolder.iv_good.setImageResource(R.mipmap.ic_good_pro);
                    viewHolder.iv_pro.setImageResource(R.mipmap.ic_pro);
                    break;
                case 3:
                    viewHolder.iv_bad.setImageResource(R.mipmap.ic_bad_pro);
                    viewHolder.iv_good.setImageResource(R.mipmap.ic_good);
                    viewHolder.iv_pro.setImageResource(R.mipmap.ic_pro);
                    break;
                default:
                    viewHolder.iv_bad.setImageResource(R.mipmap.ic_bad);
                    viewHolder.iv_good.setImageResource(R.mipmap.ic_good);
                    viewHolder.iv_pro.setImageResource(R.mipmap.ic_pro);
                    break;
            }

        }


        /**
         * Holds one row's name text, the three tappable rating areas and their icons.
         */
        public class TeamView extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_bad)
            LinearLayout tv_bad;
            @BindView(R.id.tv_good)
            LinearLayout tv_good;
            @BindView(R.id.tv_pro)
            LinearLayout tv_pro;

            @BindView(R.id.iv_bad)
            ImageView iv_bad;
            @BindView(R.id.iv_good)
            ImageView iv_good;
            @BindView(R.id.iv_pro)
            ImageView iv_pro;


            public TeamView(View itemView) {
                super(itemView);
                // ButterKnife.bind finds the generated TeamView_ViewBinding class, which fills the
                // annotated fields from itemView.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
