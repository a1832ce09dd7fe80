/*
 * Three callbacks for the start, success and failure of an upload.
 */
package app.chat.view;

public interface UploadListener
{

    void onUploadStart();

    void onUploadSuccess();

    void onUploadFailed();
}
