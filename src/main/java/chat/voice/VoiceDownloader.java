/*
 * Contract for fetching a voice file from a URL into a cache directory and reporting the local
 * path.
 */
package chat.voice;

public interface VoiceDownloader
{
    public interface DownloadListener
    {
        void onDownloaded(String filePath);
    }

    void downloadVoice(String url, String cacheDir, DownloadListener downloadListener);
}
