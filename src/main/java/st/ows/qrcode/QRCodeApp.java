/*
 * On create, stores the running Application in a static field, which toText and getPx read to
 * reach resources, and initialises Pref with it.
 */
package st.ows.qrcode;

import android.app.Application;

import st.ows.qrcode.utils.Pref;

public class QRCodeApp extends Application {
    public static QRCodeApp instance;

    public static QRCodeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Pref.INSTANCE.init(this);
    }
}
