/*
 * Screen base class that registers each activity with MyApplication on creation and keeps at most
 * one progress dialog open at a time, which dismissProgressDialog closes.
 */
package com.gardalor.equipment.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardalor.equipment.MyApplication;

/**
 * Root of every screen. onCreate sets no content, so subclasses may still request window features.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    public void showProgressDialog() {
        // The null check stops repeated calls from stacking dialogs, and a finishing activity gets
        // none.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared in every case, so the next showProgressDialog builds a fresh dialog.
        progressDialog = null;
    }

    public View fd(int id) {
        return findViewById(id);
    }

    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no input service or no view, nothing is shown and no error is raised.
        if (imm != null && view != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
