// Stand-in for the YouTube Android Player API (a bare jar, not served): the activity base that hosts player views.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
