package app.util2;

/**
 * The platform id the analytics reports carry (the same id SpmReporter writes).
 */
public class PlatformUtils {

    public static final String PLATFORM = "9902";

    public static String getPlatform() {
        return PLATFORM;
    }
}
