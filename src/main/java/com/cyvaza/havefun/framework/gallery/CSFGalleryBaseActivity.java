/*
 * Keeps the gallery options in one static field for all picker screens, and ignores the request
 * parameters it is given.
 */
package com.cyvaza.havefun.framework.gallery;

import syvelio.app.base.template.universal.ABUniversalActivity;

import gallery.options.GalleryOptions;

import org.json.JSONObject;

public class CSFGalleryBaseActivity extends ABUniversalActivity {

    public static GalleryOptions options;

    @Override
    public void handleRequestParams(JSONObject data) {

    }
}
