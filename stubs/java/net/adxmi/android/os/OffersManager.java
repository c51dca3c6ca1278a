// Stand-in for the Adxmi SDK's OffersManager: the offer wall opens nothing and is destroyed at
// once.
package net.adxmi.android.os;

import android.content.Context;

import net.adxmi.android.listener.Interface_ActivityListener;

public class OffersManager {

    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void showOffersWall(Interface_ActivityListener listener) {
        listener.onActivityDestroy(context);
    }
}
