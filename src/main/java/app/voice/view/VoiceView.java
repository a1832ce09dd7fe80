/*
 * Callbacks for the start of a load and for a load error.
 */
package app.voice.view;

public interface VoiceView {

    void onStartLoad();

    void onLoadError(String message);

}
