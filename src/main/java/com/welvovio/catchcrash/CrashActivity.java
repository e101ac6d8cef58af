package com.welvovio.catchcrash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃信息展示 (CrashHandler 以 "crash_model" 传入)
 */
public class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashModel model = (CrashModel) getIntent().getSerializableExtra("crash_model");
        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        if (model != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(model.getTime()));
            textView.setText(time + "\n" + model.getExceptionType() + ": " + model.getExceptionMsg() + "\n"
                    + model.getClassName() + "." + model.getMethodName() + "(" + model.getLineNumber() + ")\n\n"
                    + model.getFullException());
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
