/*
 * Stand-in for the QR code scanner library: there is no camera scanner here; the screen says so and closes.
 */
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "扫一扫在此不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
