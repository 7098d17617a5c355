package be.briravan;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "be.briravan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prd";
    public static final int VERSION_CODE = 59;
    public static final String VERSION_NAME = "1.3";
    public static final String SERVER_URL = "http://api.server.example/";
}
