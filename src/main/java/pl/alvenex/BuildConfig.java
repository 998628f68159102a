package pl.alvenex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean TEST = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pl.nexptg.beta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NexPTGBeta";
  public static final int VERSION_CODE = 823;
  public static final String VERSION_NAME = "2.0.7";
  public static final long timestamp = 1637328689198L;
}
