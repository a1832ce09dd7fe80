/*
 * Holds one media store row plus its picking state. Selection is not stored here: isSelected and
 * getCheckedNum both ask the MediaSelector singleton for this element's index. Whether it can be
 * checked combines the checkable flag, which MediaElementLoader sets from the options, with
 * available.
 */
package syvelio.mage.media.beans;

import common.kit.media.selector.MediaSelector;

/**
 * One image or video of the system media store.
 */
public class MediaElement
{
    public String id;
    public String bucketId;
    public String path;
    public String compressPath;
    public String mimeType;
    public long duration;
    public boolean checkable = true;
    public boolean available = true;
    /**
     * Empty rather than null by default, so getErrorMessage returns a string even when no reason
     * was set.
     */
    public String unavailableReason = "";
    public int selectColor;

    public String getId()
    {
        return id;
    }

    public String getBucketId()
    {
        return bucketId;
    }

    public String getPath()
    {
        return path;
    }

    public String getThumbnailPath()
    {
        return path;
    }

    public String getCompressPath()
    {
        return compressPath;
    }

    public void setCompressPath(String compressPath)
    {
        this.compressPath = compressPath;
    }

    public long getDuration()
    {
        return duration;
    }

    public boolean isImage()
    {
        // Type checks go by MIME prefix; a null mimeType counts as neither image nor video.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo()
    {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif()
    {
        // An exact match, so a GIF also passes isImage.
        return "image/gif".equals(mimeType);
    }

    public boolean isCheckable()
    {
        // False when either flag is off; an unavailable element cannot be checked even if the
        // options allow checking.
        return checkable && available;
    }

    public boolean isSelected()
    {
        return MediaSelector.getInstance().indexOf(this) != -1;
    }

    /**
     * 1-based position in the selection, 0 when not selected.
     */
    public int getCheckedNum()
    {
        // Relies on indexOf returning -1 when the element is absent, as isSelected does. Index 2
        // shows as 3.
        return MediaSelector.getInstance().indexOf(this) + 1;
    }

    public int getCheckedColor()
    {
        return selectColor;
    }

    public void setSelectColor(int selectColor)
    {
        this.selectColor = selectColor;
    }

    public boolean isValid()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public String getErrorMessage()
    {
        return unavailableReason;
    }

    public void setUnavailableReason(String unavailableReason)
    {
        this.unavailableReason = unavailableReason;
    }

    @Override
    public String toString()
    {
        return "MediaElement{id=" + id + ", bucketId=" + bucketId + ", path=" + path + ", mimeType=" + mimeType + "}";
    }
}
