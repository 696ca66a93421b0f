package com.example.asp_win_7.makemeold.home;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the home screen, an AppCompat activity like the app's other screens.
 */
public class BaseActivity extends AppCompatActivity {
}
