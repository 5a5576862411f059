/*
 * Extends the standard LED font with four extra six-byte glyphs placed after the parent's glyph
 * table. Indices inside the parent table are handled by the parent, and higher indices read the
 * extra rows.
 */
package cyvovo.font;

public class AdvancedLEDFont extends StandardLEDFont {

    // Extra glyphs indexed after the standard font's glyphs
    private static byte[][] advancedFonts = {
            { (byte)0x0E, (byte)0x24, (byte)0x70, (byte)0x24, (byte)0x0E, (byte)0x24 },
            { (byte)0x7F, (byte)0x63, (byte)0x5D, (byte)0x5D, (byte)0x63, (byte)0x7F },
            { (byte)0x7F, (byte)0x41, (byte)0x5D, (byte)0x63, (byte)0x7F, (byte)0x7F },
            { (byte)0x00, (byte)0x5C, (byte)0x7A, (byte)0x1F, (byte)0x7A, (byte)0x5C }
    };

    @Override
    protected int getMaxIndex() {
        // The highest allowed index grows by the number of extra rows, so the parent's range is
        // kept and the extra glyphs are added on top of it.
        return super.getMaxIndex() + advancedFonts.length;
    }

    @Override
    protected byte getFontAt(int charIndex, int column) {

        int fontLength = font.length;

        // If the parent table holds N glyphs, index N reads extra row 0 and N+1 reads extra row 1;
        // column picks one of that row's six bytes.
        if (charIndex > fontLength - 1) {
            return advancedFonts[charIndex - fontLength][column];
        }

        return super.getFontAt(charIndex, column);

    }

    public static void main(String[] args) {
        System.out.println((char) 126);
        System.out.println((char) (127));
        System.out.println("++++++++++++++++");
        System.out.println(126);
        System.out.println(127);
        System.out.println(font.length);
        System.out.println("++++++++++++++++");
        // Prints two sample characters, their codes and the standard table size, then reads column
        // 1 at index 128.
        new AdvancedLEDFont().getFontAt(128, 1);
    }
}
