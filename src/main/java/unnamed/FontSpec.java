package unnamed;

/**
 * Font definition (type 6): its name is the font's name in FontRegistry, and its "file" attribute
 * names the font resource that is loaded under that name.
 */
public final class FontSpec extends Widget {
    public String name;

    public final void parseAttributes(String attrs) {
        super.parseAttributes(attrs);
        // The name comes from the definition's own name, not from an attribute.
        name = attrs;
        FontRegistry.load(name, lookup("file"));
    }
}
