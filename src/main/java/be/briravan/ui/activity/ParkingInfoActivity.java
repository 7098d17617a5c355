/*
 * Opens the parking explanation screen and records that it has been shown.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.briravan.R;
import be.briravan.util.PrefsUtils;

/**
 * Explains the parking plan; once shown, the parking page no longer opens it by itself.
 */
public class ParkingInfoActivity extends BaseActivity {
    //region Helper methods

    public static void start(Context context) {
        context.startActivity(new Intent(context, ParkingInfoActivity.class));
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_info);
        // The flag is set as soon as the screen is created, whether or not the user reads it.
        PrefsUtils.setParkingInfoSeen(true);
    }

    //endregion
}
