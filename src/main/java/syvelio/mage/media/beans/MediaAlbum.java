/*
 * Album data filled in by MediaAlbumLoader, which writes coverPath and elementsCount directly and
 * uses the setters for the rest.
 */
package syvelio.mage.media.beans;

/**
 * One bucket (folder) of the system media store; the default album holds every element.
 */
public class MediaAlbum
{
    public String id;
    public String name;
    public String coverPath;
    public int elementsCount;
    /**
     * Marks the album that covers every bucket; for such an album MediaElementLoader loads without
     * a bucket filter.
     */
    public boolean defaultAlbum;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the same value as getName.
     */
    public String getDisplayName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCoverPath()
    {
        return coverPath;
    }

    public int getElementsCount()
    {
        return elementsCount;
    }

    public boolean isDefaultAlbum()
    {
        return defaultAlbum;
    }

    public void setDefaultAlbum(boolean defaultAlbum)
    {
        this.defaultAlbum = defaultAlbum;
    }
}
