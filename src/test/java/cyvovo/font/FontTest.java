/*
 * Checks how LEDFont handles text. fixString turns a character the font cannot draw into '?', and
 * validateString refuses it with the character named in its message. AdvancedLEDFont draws a glyph
 * for the character 0x80, which StandardLEDFont replaces with '?'.
 */
package cyvovo.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cyvovo.framebuffer.FrameBuffer;
import cyvovo.framebuffer.StaticFrameBuffer;

public class FontTest
{
    @Test
    public void unfontableCharacterBecomesQuestionMarkOrIsRefused()
    {
        LEDFont font = new AdvancedLEDFont();
        assertEquals("a?b", font.fixString("a\u20acb"));
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> font.validateString("a\u20acb"));
        assertTrue(refused.getMessage().contains("\u20ac"));
    }

    @Test
    public void advancedFontDrawsExtraGlyphsPast127()
    {
        assertEquals("?", new StandardLEDFont().fixString("\u0080"));
        // One byte per column: bit y of glyph[x] says whether pixel (x, y) is lit.
        byte[] glyph = { 0x0E, 0x24, 0x70, 0x24, 0x0E, 0x24 };
        FrameBuffer buffer = new StaticFrameBuffer(null);
        // The character is drawn starting at column 0, so buffer column x matches glyph[x].
        new AdvancedLEDFont().drawString(buffer, 0, "\u0080");
        for (int x = 0; x < 6; x++)
        {
            for (int y = 0; y < 7; y++)
            {
                assertEquals((glyph[x] & (1 << y)) != 0, buffer.Get(x, y));
            }
        }
    }
}
