/*
 * Shows a feedback conversation: a paged list of the user's earlier feedback entries headed by a
 * fixed welcome entry, with an input for sending new text, picture or video feedback. init wires
 * the views and loads page one through getList, and the pull gestures change the shared current
 * page counter before calling getList again. Pictures and videos come back through
 * onActivityResult and are first uploaded by EditImage or upVideo. The server path that upload
 * returns is then sent through suggestion with type 2 or 3, while typed text goes straight to
 * suggestion with type 1. Each accepted suggestion resets current to 1 and reloads the list.
 */
package com.gardalor.equipment.view.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;
import com.alvatix.myviewlib.pullableview.PullableRecyclerView;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.text.OpinionListBean;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.OpinionListAdapter;
import com.gardalor.equipment.view.myview.RecodeActivity;
import com.gardalor.equipment.view.myview.VideoPlayerActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the pull listener, so onRefresh and onLoadMore are the only places besides
 * suggestion and the failure path that change the page counter.
 */
public class OpinionActivity extends AActivity implements PullToRefreshLayout.OnPullListener{
    //拍照请求码
    public static final int PHOTO_PICKER_RESULT = 4;
    //裁剪
    public static final int PHOTO_ZOOM_RESULT = 3;
    /**
     * Request code for the gallery chooser started from the media popup; onActivityResult matches
     * on it together with PHOTO_PICKER_RESULT and RECORD_VIDEO_RESULT.
     */
    private static final int REQUEST_PICK = 101;


    /**
     * Gets the whole list through setDatas after every successful page load; its item click
     * handler in init opens previews for entries of type 2 and 3.
     */
    OpinionListAdapter adapter;

    /**
     * tmpImage1 holds the source picture path (the camera output file or the gallery file), and
     * tmpImage holds the path of the scaled copy that is actually uploaded.
     */
    private String tmpImage = "", tmpImage1 = "";

    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.v_title_color)
    View v_title_color;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.rv)
    PullableRecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;

    /**
     * Once a first page has loaded, index 0 is always the welcome entry; every later page is
     * inserted at index 1, ahead of the entries already shown.
     */
    List<OpinionListBean> list = new ArrayList<>();
    /**
     * Local entry that is never sent to the server; only its content is set, in init, and it is
     * put back at the head of the list on each page-one load.
     */
    OpinionListBean welcome = new OpinionListBean();
    /**
     * One-based page number sent as the "current" parameter; each request asks for 10 records.
     */
    int current = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setlayout() {
        return R.layout.activity_opinion;
    }

    @Override
    public void init() {
        setViewTitleC();
        v_title_color.setVisibility(View.GONE);
        llTitle.setBackgroundResource(R.color.title_backg);
        tvTitle.setText("意见反馈");
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects zero-length text, so a message made only of
                // spaces is still sent as type 1.
                if (TextUtils.isEmpty(etMsg.getText().toString())){
                    show_Toast("请填写反馈意见");
                }else {
                    suggestion(etMsg.getText().toString(),"1");
                }

            }
        });

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tools.verifyStoragePermissions(activity);
                showMediaPopup();
            }
        });

        // Filled in before the first request so the welcome text is ready when page one arrives
        // and resets the list.
        welcome.setContent("Hi，如果你在使用E链润缘中遇到任何问题都可以在这里反馈，或者你对我们软件有任何意见或不满，也欢迎向我们反馈，您的每一条留言我们都会认真看。");

        // Pull-down stays off until a page comes back with records; pull-up is always on and
        // reloads page one.
        ptrl.setPullDownEnable(false);
        ptrl.setPullUpEnable(true);
        ptrl.setOnPullListener(this);
        adapter = new OpinionListAdapter(activity);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                OpinionListBean bean = (OpinionListBean)data;
                // Type 2 entries hold an uploaded picture path and type 3 entries a video path,
                // both relative to AppConfig.pictureUrl; other types do nothing on click.
                if(bean.getType() == 2) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(AppConfig.pictureUrl + bean.getContent());
                    PhotoPreview.builder()
                            .setPhotos(imgList)
                            .setCurrentItem(0)
                            .setShowDeleteButton(false)
                            .start(activity);
                }else if(bean.getType() ==3){
                    VideoPlayerActivity.launch(activity, AppConfig.pictureUrl + bean.getContent());
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // First load, with current still 1, so the response clears the list and starts it with the
        // welcome entry.
        getList();

    }

    /**
     * Loads page current and merges it into list; both the error and response paths end by
     * stopping the refresh and load-more indicators so the layout never stays in a loading state.
     */
    private void getList(){
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.opinionList)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("current", current+"")
                .addParams("size", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // A 401 is detected only by searching the exception text, since no status
                        // code is passed to onError.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");

                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                        // A failed older page is asked for again by the next pull-down.
                        if (current > 1) current--;
                        ptrl.refreshFinish(0);
                        ptrl.loadmoreFinish(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MsgContentActivity", response);
                        dismissProgressDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                                ptrl.refreshFinish(0);
                                ptrl.loadmoreFinish(0);
                                return;

                            } else {

                                // The code is compared as a string; any other code leaves the list
                                // as it was, and the indicators are still finished below.
                                if (jsonObject.getString("code").equals("200")) {
                                    Gson gson = new Gson();
                                    List<OpinionListBean> page = gson.fromJson(jsonObject.getJSONObject("data").getString("records"),
                                            new TypeToken<List<OpinionListBean>>() {
                                            }.getType());

                                    // 第一页时重置列表，首条为欢迎提示
                                    if (current == 1) {
                                        list.clear();
                                        list.add(welcome);
                                    }

                                    // An empty page switches pull-down off, so no later page can
                                    // be asked for; current stays at the empty page number until a
                                    // pull-up or a successful send sets it back to 1.
                                    if (page.size() == 0) {
                                        ptrl.setPullDownEnable(false);
                                    } else {
                                        ptrl.setPullDownEnable(true);
                                    }

                                    // Example: page one gives [welcome, a1..a10]; after a
                                    // pull-down current is 2 and page two's b1..b10 go in at index
                                    // 1, giving [welcome, b1..b10, a1..a10].
                                    list.addAll(1, page);

                                    adapter.setDatas(list);

                                    // Only a page-one load scrolls to the last entry; loading
                                    // further pages does not force a scroll.
                                    if (current == 1) {
                                        rv.scrollToPosition(list.size() - 1);
                                    }

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after a non-200 code and after a parse failure,
                        // so every path through onResponse finishes the indicators.
                        ptrl.refreshFinish(0);
                        ptrl.loadmoreFinish(0);
                    }
                });

    }

    /**
     * Sends one feedback entry; type "1" is text, and "2" and "3" carry the server path of an
     * uploaded picture or video, matching the types the item click handler checks.
     */
    public void suggestion(String content,String type) {

        showProgressDialog();
        // The input is cleared as soon as the request starts, before any response arrives.
        etMsg.setText("");
        OkHttpUtils
                .post()
                .url(AppHttpConfig.suggestion)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("content", content)
                .addParams("type", type)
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

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {

                                show_Toast("error_description");

                            } else {
                                String code = jsonObject.getString("code");
                                if (code.equals("200")) {
                                    // Going back to page one makes getList clear and rebuild the
                                    // list, so the entry just sent shows up after the reload.
                                    current = 1;
                                    getList();
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down moves to the next page number; if that request fails, getList's error path
        // steps it back.
        current++;
        getList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up always starts over from page one.
        current = 1;
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            //拍照
            if (requestCode == PHOTO_PICKER_RESULT) {
                // tmpImage1 was set to the camera output path by Tools.openCamera in the popup;
                // the picture is reduced with the 700 by 700 bounds and saved again before
                // uploading.
                Bitmap bitmap = Tools.getSmallBitmap(tmpImage1, 700, 700);
                tmpImage = Tools.savePicToSdcard(activity, bitmap);
                EditImage(tmpImage);
                //裁剪
            } else if(requestCode == PHOTO_ZOOM_RESULT){

            } else if (requestCode == REQUEST_PICK) {
                // The gallery result only gives a content Uri, so it is first turned into a file
                // path that getSmallBitmap can read.
                Uri uri = data.getData();
                tmpImage1 = Tools.getRealFilePathFromUri(activity, uri);

                Bitmap bitmap = Tools.getSmallBitmap(tmpImage1, 700, 700);
                tmpImage = Tools.savePicToSdcard(activity, bitmap);
                EditImage(tmpImage);
            }else  if(requestCode == RECORD_VIDEO_RESULT){      //录像
                Log.d("test", "onActivityResult() requestCode:" + requestCode
                        + ",resultCode:" + resultCode + ",data:" + data);
                // RecodeActivity hands back the recorded file path in the "data" extra; nothing is
                // uploaded when that extra is missing.
                if(data!=null && data.getStringExtra("data")!=null) {
                    upVideo(data.getStringExtra("data"));
                }


            }
        }
    }

    //录像的请求码
    public static final  int RECORD_VIDEO_RESULT = 5;


    /**
     * 弹出拍照、相册、录像选择框
     */
    private void showMediaPopup() {
        // Builds a full-screen chooser with camera, gallery and video options; every button and
        // the background area dismiss it after acting.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);
        TextView btnCarema = view.findViewById(R.id.BTN_camera);
        TextView btnPhoto = view.findViewById(R.id.BTN_photo);
        TextView btnVideo = view.findViewById(R.id.BTN_video);
        TextView btnCancel = view.findViewById(R.id.BTN_cancel);
        RelativeLayout rl = view.findViewById(R.id.rl);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the outside-touch setting dismiss the window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        View parent = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        // The window fills the screen, so the rl area acts as the tappable backdrop around the
        // buttons.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * 调用系统的拍照功能
                 */

                tmpImage1 = Tools.openCamera(activity, PHOTO_PICKER_RESULT);
                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser is started from this activity, so its result comes back to
                // onActivityResult with REQUEST_PICK.
                activity.startActivityForResult(Intent.createChooser(intent,
                        "请选择图片"), REQUEST_PICK);

                popupWindow.dismiss();
            }
        });
        btnVideo.setVisibility(View.VISIBLE);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecodeActivity.class);
                activity.startActivityForResult(intent, RECORD_VIDEO_RESULT);

                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Tapping the backdrop outside the buttons closes the popup, the same as Cancel.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 上传图片并作为反馈提交
     *
     * @param pathToOurFile 需要上传的图片的路径
     */
    public void EditImage(String pathToOurFile) {
        // Sends the file as multipart field "file" named te.jpg; on code 200 the first element of
        // the returned data array gives the fullPath that is submitted as a type "2" suggestion.
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils
                .post()
                .addFile("file", "te.jpg", file)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        dismissProgressDialog();
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");

                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The dialog is closed before parsing, and suggestion opens its own
                            // dialog for the second request.
                            dismissProgressDialog();
                            Log.i("upload", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {

                                show_Toast("error_description");

                            } else {

                                String code = jsonObject.getString("code");
                                if (code.equals("200")) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    // Only the first uploaded file is used; an empty data array
                                    // throws JSONException and shows the upload-failed toast.
                                    suggestion(array.getJSONObject(0).getString("fullPath"),"2");

                                } else {
                                    show_Toast("" + jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("文件上传失败");
                        }
                    }
                });
    }

    /**
     * Uploads a recorded video to the same endpoint as pictures and submits its returned fullPath
     * as a type "3" suggestion.
     */
    public void upVideo(String pathToOurFile) {
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils
                .post()
                .addFile("file", ".mp4", file)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        dismissProgressDialog();
                        show_Toast("服务器繁忙");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println(">>>>>>>>" + response);

                            // Here the code is read as an int, unlike the string comparisons in
                            // the other callbacks, so 200 matches the numeric case.
                            int status = jsonObject.getInt("code");
                            switch (status) {
                                case 200: {

                                    JSONArray array = jsonObject.getJSONArray("data");
                                    suggestion(array.getJSONObject(0).getString("fullPath"),"3");
                                    break;
                                }

                                default:
                                    show_Toast(jsonObject.getString("message"));
                                    break;

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            show_Toast("上传失败");
                        }

                        // Runs after every branch and after exceptions, closing the upload dialog
                        // once the response has been handled.
                        dismissProgressDialog();

                    }
                });


    }
}
