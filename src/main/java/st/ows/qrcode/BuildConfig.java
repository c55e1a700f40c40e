package st.ows.qrcode;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "st.ows.qrcode";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "1.39";
}
