// Stands in for droidText's harmony.java.awt.Color (droidText is not served by any registry).
// The PDF code builds colours with this class and hands them to iText 2.1.7, which takes
// java.awt.Color, so this is a java.awt.Color with the two constructors the code calls.
package harmony.java.awt;

public class Color extends java.awt.Color {

    public Color(int r, int g, int b) {
        super(r, g, b);
    }

    public Color(int rgb) {
        super(rgb);
    }
}
