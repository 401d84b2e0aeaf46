/*
 * Base fragment that inflates getLayoutId(), binds ButterKnife views to the root, and then, once
 * the view exists, calls findViews followed by configViews. access_token holds the stored token
 * and is reloaded when the view is created, when the fragment resumes and when it is shown or
 * hidden. The class also holds a single progress dialog, a keyboard hider, and the same
 * "error_description" logout handling as AActivity.
 */
package com.gardalor.equipment.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;

public abstract class BaseFragment extends Fragment {
    public String access_token = "null";
    private ProgressDialog progressDialog;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show/hide do not resume, so the token is reloaded here to catch a
        // login or logout done elsewhere.
        access_token = MySharedPreference.get("access_token", "null", getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        access_token = MySharedPreference.get("access_token", "null", getContext());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        access_token = MySharedPreference.get("access_token", "null", getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews runs before configViews, so configuration code can use the views it looked up.
        findViews();
        configViews();
    }

    protected abstract int getLayoutId();

    protected abstract void configViews();

    protected abstract void findViews();


    protected <T> T findById(int id) {
        // Unchecked cast to whatever type the caller assigns. It is valid only after onCreateView,
        // while getView() is non-null.
        return (T) getView().findViewById(id);
    }

    public void showProgressDialog() {
        // At most one dialog is kept. A second call while one exists does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
        }
    }

    public void exit() {

    }

    public void show_Toast(String st) {
        // st must be non-null. The literal "error_description" clears the saved session and opens
        // login. Other text is shown only when a network is available.
        if (st.equals("error_description")) {
            MyToast.makeText(getActivity(), "请重新登录!");
            MySharedPreference.save("access_token", "null", getContext());
            MySharedPreference.save("refresh_token", "null", getContext());
            MySharedPreference.save("token_type", "null", getContext());
            MySharedPreference.save("expires_in", "null", getContext());
            MySharedPreference.save("username", "null", getContext());
            MySharedPreference.save("userphone", "null", getContext());
            MySharedPreference.save("userimg", "null", getContext());
            MySharedPreference.save("equipmentId", "null", getContext());
            MySharedPreference.save("equipmentSn", "null", getContext());
            MySharedPreference.save("equipmentType", "null", getContext());

            MySharedPreference.save("ringname", "系统提示音", getContext());
            MySharedPreference.save("tishi", "1", getContext());
            MySharedPreference.save("zhengdong", "1", getContext());
            MySharedPreference.saveInt("ring", 0, getContext());
            ShopFragment.count = 0;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (Tools.isNetworkAvailable(getActivity())) {
                MyToast.makeText(getActivity(), st);

            } else {
                MyToast.makeText(getActivity(), "请检查网络!");
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    boolean isShowKeyBoard;

    public void hideSoftInput() {
        // Needs the fragment to be attached, since getActivity() is dereferenced, and needs a
        // focused view holding a window token.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                isShowKeyBoard = !imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even if already null, so the next showProgressDialog call builds and shows a
        // fresh dialog.
        progressDialog = null;
    }
}
