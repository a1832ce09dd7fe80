/*
 * Exposes an attachment's MIME type, local path, URL, status, download progress, file length and
 * received flag, held on the wrapped entity. Every getter and setter forwards straight to
 * getMessage(), so there is no state here to keep in sync. Values are written to the entity at
 * once, with no dirty flag, unlike the JSON-backed fields of the parent classes.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class AttachmentMessage<T extends EntityBaseMessage> extends SenderMessage<T>
{

    public AttachmentMessage(T message)
    {
        super(message);
    }

    /**
     * Adds nothing of its own; the chain goes on through ShareMessage and BubbleMessage, which
     * write their pending JSON before the entity itself is saved.
     */
    @Override
    public void save()
    {
        super.save();
    }

    public String getAttMimeType()
    {
        return getMessage().getAttMimeType();
    }

    public String getAttPath()
    {
        return getMessage().getAttPath();
    }

    public int getAttStatus()
    {
        return getMessage().getAttStatus();
    }

    public String getAttUrl()
    {
        return getMessage().getAttUrl();
    }

    public float getDownloadProgress()
    {
        return getMessage().getDownloadProgress();
    }

    public long getFileLength()
    {
        return getMessage().getFileLenth();
    }

    public boolean isAttReceived()
    {
        return getMessage().isAttReceived();
    }

    public void setAttMimeType(String attType)
    {
        getMessage().setAttMimeType(attType);
    }

    public void setAttPath(String attPath)
    {
        getMessage().setAttPath(attPath);
    }

    public void setAttReceived(boolean received)
    {
        getMessage().setAttReceived(received);
    }

    public void setAttUrl(String attUrl)
    {
        getMessage().setAttUrl(attUrl);
    }

    public void setDownloadProgress(float downloadProgress)
    {
        getMessage().setDownloadProgress(downloadProgress);
    }

    public void setFileLength(long fileLength)
    {
        getMessage().setFileLenth(fileLength);
    }

    public void setAttStatus(@EntityBaseMessage.AttachmentStatus int status)
    {
        getMessage().setAttStatus(status);
    }
}
