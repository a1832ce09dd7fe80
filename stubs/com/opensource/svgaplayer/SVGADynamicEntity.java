// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): images that replace named layers.
package com.opensource.svgaplayer;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    public final Map<String, String> dynamicImages = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        dynamicImages.put(forKey, url);
    }
}
