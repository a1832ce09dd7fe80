/*
 * Lists three rule types, each carrying the lowercase text that getName returns.
 */
package syvelio.mage.codec.language.bm;

/**
 * Types of rules (exact, rules, approx)
 */
public enum RuleType
{
    APPROX("approx"),
    EXACT("exact"),
    RULES("rules");

    public final String name;

    private RuleType(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }
}
