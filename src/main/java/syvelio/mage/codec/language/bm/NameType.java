package syvelio.mage.codec.language.bm;

/**
 * This class represents a set of supported Name Type.
 */
public enum NameType
{
    /**
     * Each constant carries a three-letter code, which getName returns.
     */
    ASHKENAZI("ash"),
    GENERIC("gen"),
    SEPHARDIC("sep");

    public final String code;

    private NameType(String code)
    {
        this.code = code;
    }

    public String getName()
    {
        return this.code;
    }
}
