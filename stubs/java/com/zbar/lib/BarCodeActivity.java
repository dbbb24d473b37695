// Stand-in for the ZBar camera barcode scanner (goods barcodes): the camera is a device, so a
// field stands where the decoded code would appear. On confirm the code is broadcast as
// "bar_code_success" with extra "code", like BarCodeInputActivity's manual entry (what
// DoFabuGoodsActivity receives), and the screen closes.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class BarCodeActivity extends Activity {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CaptureActivity.buildScanView(this, "扫描条形码", "扫描到的商品条形码"));
        codeEdit = (EditText) findViewById(android.R.id.edit);
        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(BarCodeActivity.this, "条形码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent("bar_code_success");
                intent.putExtra("code", code);
                sendBroadcast(intent);
                finish();
            }
        });
    }
}
