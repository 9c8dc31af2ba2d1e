package com.peltedex.player;

import android.app.Activity;

/**
 * The screen HotTask.OpenBlock opens over the game; it holds nothing of its own.
 */
public class PelteDexReadyActivity extends Activity {
}
