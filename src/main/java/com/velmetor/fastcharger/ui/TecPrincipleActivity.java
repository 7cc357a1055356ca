/*
 * Shows a static layout with no logic; SettingsActivity opens it from the tec_principle entry.
 */
package com.velmetor.fastcharger.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velmetor.fastcharger.R;

public class TecPrincipleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tec_principle);
    }
}
