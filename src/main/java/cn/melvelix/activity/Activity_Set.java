package cn.melvelix.activity;

import android.app.Activity;

/**
 * The settings screen that the side menu opens; its title, 设置, comes from the manifest.
 */
public class Activity_Set extends Activity {
}
