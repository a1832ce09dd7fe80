package media.player.core;

/**
 * Stand-in for the video advert player of the outside advert service: no video engine here, so a
 * player only has to be released.
 */
public class PlatformUtils {

    public void release() {
    }
}
