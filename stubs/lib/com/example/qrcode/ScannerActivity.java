// Stand-in for the QR code library's ScannerActivity (com.example.qrcode): the camera is a device, so this screen
// only shows the scan frame the caller sizes ("scan_frame_width", "scan_frame_height", "scan_frame_top_padding", px)
// and, having read no code, leaves with RESULT_CANCELED and no data. A scanner that reads a code hands its text back
// with RESULT_OK under SCAN_RESULT.
package com.example.qrcode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ScannerActivity extends Activity {
    public static final String SCAN_RESULT = "scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        int width = getIntent().getIntExtra("scan_frame_width", FrameLayout.LayoutParams.MATCH_PARENT);
        int height = getIntent().getIntExtra("scan_frame_height", FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
        params.topMargin = getIntent().getIntExtra("scan_frame_top_padding", 0);
        View frame = new View(this);
        frame.setBackgroundColor(Color.DKGRAY);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(frame, params);
        setContentView(root);
    }
}
