package com.welvovio.catchcrash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavan.im.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃信息展示 (CrashHandler 以 "crash_model" 传入)，可重启应用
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
        Button restart = new Button(this);
        restart.setText(R.string.crash_restart);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRestarter.relaunchApp(getApplication());
                finish();
            }
        });
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(restart);
        layout.addView(scrollView);
        setContentView(layout);
    }
}
