// Stand-in for the ShareSDK share service (cn.sharesdk), not rebuilt here: hands the link to Android's
// share chooser, with the chosen platform's name, so the share is observable as a started intent.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class ShareSDK {

    public static final String EXTRA_PLATFORM = "cn.sharesdk.extra.PLATFORM";

    public static void share(Context context, String platform, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.putExtra(Intent.EXTRA_SUBJECT, platform);
        intent.putExtra(EXTRA_PLATFORM, platform);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
