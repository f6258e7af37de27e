package com.sylavik.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.sylavik.model.UserLocation;
import com.sylavik.util.Constant;

/**
 * The map page, opened from the home side menu with no extras. The map SDK is not part of this
 * build, so the page shows as text the position a map would centre on: the user's last location
 * (Constant.userLocation), or a note that none is known yet.
 */
public class OverlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        UserLocation location = Constant.getInstance().userLocation;
        if (location == null) {
            text.setText("地图\n暂未获取到您的位置");
        } else {
            text.setText("地图\n" + location.city + (location.district == null ? "" : location.district)
                    + "\n" + location.latitude + ", " + location.longitude);
        }
        setContentView(text);
    }
}
