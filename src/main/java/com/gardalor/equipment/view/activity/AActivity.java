/*
 * Base for portrait, untitled activities. onCreate inflates the layout id from setlayout(), binds
 * ButterKnife views, loads the stored access token, optionally sets up swipe-to-close, makes the
 * status bar translucent, and only then calls init(), so subclasses can use bound views there. The
 * token field is read again from shared preferences on restart. show_Toast treats the literal
 * "error_description" as a logout signal: it wipes the saved session and opens the login screen.
 * The pop-up helpers share popw, and the keyboard helpers share isShowKeyBoard.
 */
package com.gardalor.equipment.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.StatusBarUtil;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;

public abstract class AActivity extends BaseActivity {
    /**
     * Self-reference used as the Context inside anonymous classes and helper calls.
     */
    public AActivity activity = this;
    Unbinder unbinder;
    /**
     * The string "null", not Java null, marks "no token". It matches the default passed to
     * MySharedPreference.get and the value written on logout.
     */
    public String access_token = "null";

    //是否显示软键盘
    public boolean isShowKeyBoard;
    /**
     * Must be assigned before showPopWin or dismissPopWin is called, since both dereference it
     * directly.
     */
    PopupWindow popw;

    /**
     * Read in onCreate. A subclass can turn it off in its own field initializer or constructor,
     * because both run before onCreate.
     */
    protected boolean isCanSlideClose = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloaded because another screen may have logged in or out while this one was stopped.
        access_token = MySharedPreference.get("access_token", "null", activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        setContentView(setlayout());

        SwipeBackHelper.onCreate(this);//加载滑动设置
        // Binding has to follow setContentView, because the annotated views exist only once the
        // layout is inflated.
        unbinder = ButterKnife.bind(this);
        access_token = MySharedPreference.get("access_token", "null", activity);

        // Only when sliding close is allowed does this page get swipe-back enabled, with the edge,
        // sensitivity and linked-offset values below.
        if (isCanSlideClose) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)//滑动设置
                    .setSwipeBackEnable(true)
                    .setSwipeEdgePercent(0.2f)//边缘滑动百分比
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(true)
                    .setSwipeRelateOffset(200);
        }

        //透明状态栏
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep an opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        /*
        * 沉浸式状态栏
        * */
        title_type = StatusBarUtil.StatusBarLightMode(activity);

        // Runs last, after binding, token load and window setup, so subclass init code sees a
        // fully prepared activity.
        init();
    }

    int title_type = 0;

    /**
     * Only when title_type is 0 does this paint the view with id v_title_color in bg_title. In
     * that case the layout must contain that view.
     */
    public void setViewTitleC() {
        //沉浸式状态栏
        if (title_type == 0) {
            View view = fd(R.id.v_title_color);
            view.setBackgroundColor(getResources().getColor(R.color.bg_title));
        }
    }

    public abstract void init();

    public abstract int setlayout();

    /*
    * 获取状态栏高度
    * */
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // resource id is not found.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any progress dialog and finishes the activity. The method returns true
        // for every key code, so all key presses are consumed here.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            dismissProgressDialog();
            activity.finish();
        }
        return true;
    }

    /**
     * 返回键
     */
    public void Onclick(View view) {
        // Reports result code 1 with an empty intent to the activity that started this one for a
        // result.
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }

    public void rListener(View v) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground, so it does not stay up
        // over the next screen.
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife returns Unbinder.EMPTY when there is nothing to unbind, so unbind is called
        // only on a real binder.
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * 显示弹出开启动画
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopWin(View v, RelativeLayout rel, Handler hand, int type) {
        // Slides from one full content height above its place down to its resting position. For
        // example, 300 px of content starts at y=-300 and reaches 0 over 400 ms.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        // The gravity overload of showAsDropDown needs API 19, which is why the method is marked
        // with TargetApi KITKAT.
        popw.showAsDropDown(rel, 0, 0, Gravity.TOP);
        trans.setDuration(400L);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        popw.getContentView().startAnimation(trans);
    }

    public void dismissPopWin() {
        // The reverse slide, from the resting position up by one full height. The window is
        // dismissed only when the animation ends, so the content stays visible while it moves.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        trans.setDuration(400L);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popw.dismiss();
            }
        });
        popw.getContentView().startAnimation(trans);
    }

    /**
     * 布局完成后自动弹出软键盘
     */
    @Override
    public void showSoftInput(final View view) {
        if (view != null) {
            // Waits for a layout pass, because a view that is not yet laid out cannot take input
            // focus for the keyboard.
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // After a successful show the listener removes itself. Until then,
                            // every layout pass retries the request.
                            if (isShowKeyBoard) {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(
                                        this);
                            } else {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    // showSoftInput returns true only when the request was
                                    // accepted, so the flag becomes true just on success.
                                    isShowKeyBoard = imm.showSoftInput(view, 0);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // A focused view with a window token is needed, because hiding works through that token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // hideSoftInputFromWindow returns true when it hid the keyboard, so the flag
                // becomes false in that case.
                isShowKeyBoard = !imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    public void show_Toast(String st) {
        // st must be non-null, since equals is called on it. The exact text "error_description"
        // means the session is invalid: ten session keys reset to "null", the ring and alert
        // settings return to defaults, ShopFragment.count goes to 0, and login opens without
        // finishing this activity.
        if (st.equals("error_description")) {
            MyToast.makeText(activity, "请重新登录!");
            MySharedPreference.save("access_token", "null", getApplicationContext());
            MySharedPreference.save("refresh_token", "null", getApplicationContext());
            MySharedPreference.save("token_type", "null", getApplicationContext());
            MySharedPreference.save("expires_in", "null", getApplicationContext());
            MySharedPreference.save("username", "null", getApplicationContext());
            MySharedPreference.save("userphone", "null", getApplicationContext());
            MySharedPreference.save("userimg", "null", getApplicationContext());
            MySharedPreference.save("equipmentId", "null", getApplicationContext());
            MySharedPreference.save("equipmentSn", "null", getApplicationContext());
            MySharedPreference.save("equipmentType", "null", getApplicationContext());

            MySharedPreference.save("ringname", "系统提示音", getApplicationContext());
            MySharedPreference.save("tishi", "1", getApplicationContext());
            MySharedPreference.save("zhengdong", "1", getApplicationContext());
            MySharedPreference.saveInt("ring", 0, getApplicationContext());
            ShopFragment.count = 0;
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);

        } else {
            // Any other message is shown as-is only while a network is available. Offline, a
            // network prompt replaces it.
            if (Tools.isNetworkAvailable(activity)) {
                MyToast.makeText(activity, st);

            } else {
                MyToast.makeText(activity, "请检查网络!");
            }
        }
    }

}
