// Stand-in for the ZBar camera QR scanner (验券): the camera is a device, so a field stands where
// the decoded code would appear. On confirm the code is broadcast as "scan_ok" with extra "result"
// (what ui/MainActivity verifies) and returned as the "result" extra with RESULT_OK for callers
// that started it for a result.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildScanView(this, "扫描二维码", "扫描到的券码"));
        codeEdit = (EditText) findViewById(android.R.id.edit);
        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(CaptureActivity.this, "券码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent scan = new Intent("scan_ok");
                scan.putExtra("result", code);
                sendBroadcast(scan);
                Intent data = new Intent();
                data.putExtra("result", code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The scanner screen: a title, the code field (android.R.id.edit), a confirm button (android.R.id.button1). */
    static View buildScanView(Activity activity, String title, String hint) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        EditText edit = new EditText(activity);
        edit.setId(android.R.id.edit);
        edit.setHint(hint);
        edit.setSingleLine(true);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(activity);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
