// Stand-in for the Adxmi SDK's Interface_ActivityListener.
package net.adxmi.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {

    void onActivityDestroy(Context context);
}
