package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * Attachment fields live on the wrapped entity. These accessors hold no state, and changes persist
 * only when the entity is saved.
 */
public class AttachmentMessage<T extends EntityBaseMessage> extends SenderMessage<T>
{

    public AttachmentMessage(T message)
    {
        super(message);
    }

    /**
     * Attachments have no JSON step, so saving goes straight up the parent chain.
     */
    @Override
    public void save()
    {
        super.save();
    }

    public String getAttMimeType2()
    {
        return getMessage().getAttMimeType();
    }

    public String getAttPath2()
    {
        return getMessage().getAttPath();
    }

    public int getAttStatus2()
    {
        return getMessage().getAttStatus();
    }

    public String getAttUrl2()
    {
        return getMessage().getAttUrl();
    }

    public float getDownloadProgress2()
    {
        return getMessage().getDownloadProgress();
    }

    public long getFileLength()
    {
        return getMessage().getFileLenth();
    }

    public boolean isAttReceived2()
    {
        return getMessage().isAttReceived();
    }

    public void setAttMimeType2(String attType)
    {
        getMessage().setAttMimeType(attType);
    }

    public void setAttPath2(String attPath)
    {
        getMessage().setAttPath(attPath);
    }

    public void setAttReceived2(boolean received)
    {
        getMessage().setAttReceived(received);
    }

    public void setAttUrl2(String attUrl)
    {
        getMessage().setAttUrl(attUrl);
    }

    public void setDownloadProgress2(float downloadProgress)
    {
        getMessage().setDownloadProgress(downloadProgress);
    }

    public void setFileLength(long fileLength)
    {
        getMessage().setFileLenth(fileLength);
    }

    /**
     * Lint checks the AttachmentStatus annotation at build time. At runtime the entity setter
     * receives any int.
     */
    public void setAttStatus2(@EntityBaseMessage.AttachmentStatus int status)
    {
        getMessage().setAttStatus(status);
    }
}
