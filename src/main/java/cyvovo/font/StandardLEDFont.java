/*
 * Renders text onto a FrameBuffer from a static table of column-encoded glyphs, placing characters
 * by their trimmed width rather than on a fixed six-column grid. Measuring and drawing follow the
 * same rules. Leading and trailing empty columns of a glyph are dropped, a fully empty glyph
 * counts as three columns, and one gap column follows every character, so stringWidth equals the
 * total distance drawString advances. Characters beyond the table must be handled first, either
 * with validateString, which throws, or with fixString, which substitutes '?'.
 */
package cyvovo.font;

import cyvovo.framebuffer.FrameBuffer;

/**
 * Keeps no per-instance state, and every instance reads the same static table. The width, drawing
 * and validation methods all reach the glyph data only through getFontAt and getMaxIndex, so a
 * subclass overriding those two changes what every method sees.
 */
public class StandardLEDFont implements LEDFont
{

    // Glyph table indexed by ASCII code: six columns per glyph, one byte per
    // column, bit n of a column lights row n.
    protected static byte[][] font;
    
    static
    {
        // Allocates 128 zeroed six-byte rows, then replaces each row with its literal. Every row's
        // first column is zero, so no glyph lights the leftmost column of its cell. Rows 0x00 to
        // 0x20 and 0x7f are entirely zero and therefore render as three-column blanks.
        font = new byte[0x80][6];
        font[0x00] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x01] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x02] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x03] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x04] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x05] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x06] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x07] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x08] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x09] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0a] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0b] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0c] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0d] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0e] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x0f] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x10] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x11] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x12] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x13] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x14] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x15] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x16] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x17] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x18] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x19] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1a] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1b] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1c] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1d] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1e] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x1f] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        font[0x20] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };
        // Only bits 0 to 6 of each column byte are ever drawn, because CopyToFrameBuffer reads
        // seven rows.
        font[0x21] = new byte[]
        {
            0X00, 0X00, 0X00, 0X4F, 0X00, 0X00  
        };
        font[0x22] = new byte[]
        {
            0X00, 0X00, 0X07, 0X00, 0X07, 0X00  
        };
        font[0x23] = new byte[]
        {
            0X00, 0X14, 0X7f, 0X14, 0X7f, 0X14  
        };
        font[0x24] = new byte[]
        {
            0X00, 0X24, 0X2A, 0X7f, 0X2A, 0X12  
        };
        font[0x25] = new byte[]
        {
            0X00, 0X23, 0X13, 0X08, 0X64, 0X62  
        };
        font[0x26] = new byte[]
        {
            0X00, 0X36, 0X49, 0X55, 0X22, 0X50  
        };
        font[0x27] = new byte[]
        {
            0X00, 0X00, 0X05, 0X03, 0X00, 0X00  
        };
        font[0x28] = new byte[]
        {
            0X00, 0X00, 0X1c, 0X22, 0X41, 0X00  
        };
        font[0x29] = new byte[]
        {
            0X00, 0X00, 0X41, 0X22, 0X1c, 0X00  
        };
        font[0x2a] = new byte[]
        {
            0X00, 0X14, 0X08, 0X3E, 0X08, 0X14 
        };
        font[0x2b] = new byte[]
        {
            0X00, 0X08, 0X08, 0X3E, 0X08, 0X08  
        };
        font[0x2c] = new byte[]
        {
            0X00, 0X00, 0X50, 0X30, 0X00, 0X00  
        };
        font[0x2d] = new byte[]
        {
            0X00, 0X08, 0X08, 0X08, 0X08, 0X08  
        };
        font[0x2e] = new byte[]
        {
            0X00, 0X00, 0X60, 0X60, 0X00, 0X00  
        };
        font[0x2f] = new byte[]
        {
            0X00, 0X20, 0X10, 0X08, 0X04, 0X02  
        };
        font[0x30] = new byte[]
        {
            0X00, 0X3E, 0X51, 0X49, 0X45, 0X3E  
        };
        font[0x31] = new byte[]
        {
            0X00, 0X00, 0X42, 0X7f, 0X40, 0X00  
        };
        font[0x32] = new byte[]
        {
            0X00, 0X42, 0X61, 0X51, 0X49, 0X46  
        };
        font[0x33] = new byte[]
        {
            0X00, 0X21, 0X41, 0X45, 0X4B, 0X31  
        };
        font[0x34] = new byte[]
        {
            0X00, 0X18, 0X14, 0X12, 0X7f, 0X10  
        };
        font[0x35] = new byte[]
        {
            0X00, 0X27, 0X45, 0X45, 0X45, 0X39  
        };
        font[0x36] = new byte[]
        {
            0X00, 0X3C, 0X4A, 0X49, 0X49, 0X30  
        };
        font[0x37] = new byte[]
        {
            0X00, 0X01, 0X71, 0X09, 0X05, 0X03  
        };
        font[0x38] = new byte[]
        {
            0X00, 0X36, 0X49, 0X49, 0X49, 0X36  
        };
        font[0x39] = new byte[]
        {
            0X00, 0X06, 0X49, 0X49, 0X29, 0X1E  
        };
        font[0x3a] = new byte[]
        {
            0X00, 0X36, 0X36, 0X00, 0X00, 0X00  
        };
        font[0x3b] = new byte[]
        {
            0X00, 0X56, 0X36, 0X00, 0X00, 0X00  
        };
        font[0x3c] = new byte[]
        {
            0X00, 0X08, 0X14, 0X22, 0X41, 0X00  
        };
        font[0x3d] = new byte[]
        {
            0X00, 0X14, 0X14, 0X14, 0X14, 0X14  
        };
        font[0x3e] = new byte[]
        {
            0X00, 0X00, 0X41, 0X22, 0X14, 0X08  
        };
        font[0x3f] = new byte[]
        {
            0X00, 0X02, 0X01, 0X51, 0X09, 0X06  
        };
        font[0x40] = new byte[]
        {
            0X00, 0X30, 0X49, 0X79, 0X41, 0X3E  
        };
        font[0x41] = new byte[]
        {
            0X00, 0X7E, 0X11, 0X11, 0X11, 0X7E  
        };
        font[0x42] = new byte[]
        {
            0X00, 0X7f, 0X49, 0X49, 0X49, 0X36  
        };
        font[0x43] = new byte[]
        {
            0X00, 0X3E, 0X41, 0X41, 0X41, 0X22  
        };
        font[0x44] = new byte[]
        {
            0X00, 0X7f, 0X41, 0X41, 0X22, 0X1c  
        };
        font[0x45] = new byte[]
        {
            0X00, 0X7f, 0X49, 0X49, 0X49, 0X41  
        };
        font[0x46] = new byte[]
        {
            0X00, 0X7f, 0X09, 0X09, 0X09, 0X01  
        };
        font[0x47] = new byte[]
        {
            0X00, 0X3E, 0X41, 0X49, 0X49, 0X7A  
        };
        font[0x48] = new byte[]
        {
            0X00, 0X7f, 0X08, 0X08, 0X08, 0X7f  
        };
        font[0x49] = new byte[]
        {
            0X00, 0X00, 0X41, 0X7f, 0X41, 0X00  
        };
        font[0x4a] = new byte[]
        {
            0X00, 0X20, 0X40, 0X41, 0X3F, 0X01  
        };
        font[0x4b] = new byte[]
        {
            0X00, 0X7f, 0X08, 0X14, 0X22, 0X41  
        };
        font[0x4c] = new byte[]
        {
            0X00, 0X7f, 0X40, 0X40, 0X40, 0X40  
        };
        font[0x4d] = new byte[]
        {
            0X00, 0X7f, 0X02, 0X0C, 0X02, 0X7f  
        };
        font[0x4e] = new byte[]
        {
            0X00, 0X7f, 0X04, 0X08, 0X10, 0X7f  
        };
        font[0x4f] = new byte[]
        {
            0X00, 0X3E, 0X41, 0X41, 0X41, 0X3E  
        };
        font[0x50] = new byte[]
        {
            0X00, 0X7f, 0X09, 0X09, 0X09, 0X06  
        };
        font[0x51] = new byte[]
        {
            0X00, 0X3E, 0X41, 0X51, 0X21, 0X5E  
        };
        font[0x52] = new byte[]
        {
            0X00, 0X7f, 0X09, 0X19, 0X29, 0X46  
        };
        font[0x53] = new byte[]
        {
            0X00, 0X46, 0X49, 0X49, 0X49, 0X31  
        };
        font[0x54] = new byte[]
        {
            0X00, 0X01, 0X01, 0X7f, 0X01, 0X01  
        };
        font[0x55] = new byte[]
        {
            0X00, 0X3f, 0X40, 0X40, 0X40, 0X3f  
        };
        font[0x56] = new byte[]
        {
            0X00, 0X1f, 0X20, 0X40, 0X20, 0X1f  
        };
        font[0x57] = new byte[]
        {
            0X00, 0X3f, 0X40, 0X30, 0X40, 0X3f  
        };
        font[0x58] = new byte[]
        {
            0X00, 0X63, 0X14, 0X08, 0X14, 0X63  
        };
        font[0x59] = new byte[]
        {
            0X00, 0X07, 0X08, 0X70, 0X08, 0X07  
        };
        font[0x5a] = new byte[]
        {
            0X00, 0X61, 0X51, 0X49, 0X45, 0X43  
        };
        font[0x5b] = new byte[]
        {
            0X00, 0X00, 0X7f, 0X41, 0X41, 0X00  
        };
        font[0x5c] = new byte[]
        {
            0X00, 0X02, 0X04, 0X08, 0X10, 0X20  
        };
        font[0x5d] = new byte[]
        {
            0X00, 0X00, 0X41, 0X41, 0X7f, 0X00  
        };
        font[0x5e] = new byte[]
        {
            0X00, 0X04, 0X02, 0X01, 0X02, 0X04  
        };
        font[0x5f] = new byte[]
        {
            0X00, 0X40, 0X40, 0X40, 0X40, 0X40  
        };
        font[0x60] = new byte[]
        {
            0X00, 0X04, 0X0A, 0X04, 0X00, 0X00  
        };
        font[0x61] = new byte[]
        {
            0X00, 0X20, 0X54, 0X54, 0X54, 0X78  
        };
        font[0x62] = new byte[]
        {
            0X00, 0X7f, 0X50, 0X48, 0X48, 0X30  
        };
        font[0x63] = new byte[]
        {
            0X00, 0X38, 0X44, 0X44, 0X44, 0X20  
        };
        font[0x64] = new byte[]
        {
            0X00, 0X38, 0X44, 0X44, 0X48, 0X7f  
        };
        font[0x65] = new byte[]
        {
            0X00, 0X38, 0X54, 0X54, 0X54, 0X18  
        };
        font[0x66] = new byte[]
        {
            0X00, 0X08, 0X7e, 0X09, 0X01, 0X02 
        };
        font[0x67] = new byte[]
        {
            0X00, 0X0C, 0X52, 0X52, 0X52, 0X3E  
        };
        font[0x68] = new byte[]
        {
            0X00, 0X7f, 0X08, 0X04, 0X04, 0X78  
        };
        font[0x69] = new byte[]
        {
            0X00, 0X00, 0X44, 0X7d, 0X40, 0X00  
        };
        font[0x6a] = new byte[]
        {
            0X00, 0X20, 0X40, 0X44, 0X3d, 0X00  
        };
        font[0x6b] = new byte[]
        {
            0X00, 0X7f, 0X10, 0X28, 0X44, 0X00  
        };
        font[0x6c] = new byte[]
        {
            0X00, 0X00, 0X41, 0X7f, 0X40, 0X00  
        };
        font[0x6d] = new byte[]
        {
            0X00, 0X78, 0X04, 0X78, 0X04, 0X78  
        };
        font[0x6e] = new byte[]
        {
            0X00, 0X7c, 0X08, 0X04, 0X04, 0X78  
        };
        font[0x6f] = new byte[]
        {
            0X00, 0X38, 0X44, 0X44, 0X44, 0X38  
        };
        font[0x70] = new byte[]
        {
            0X00, 0X7c, 0X14, 0X14, 0X14, 0X08  
        };
        font[0x71] = new byte[]
        {
            0X00, 0X08, 0X14, 0X14, 0X18, 0X7c  
        };
        font[0x72] = new byte[]
        {
            0X00, 0X7c, 0X08, 0X04, 0X04, 0X08  
        };
        font[0x73] = new byte[]
        {
            0X00, 0X48, 0X54, 0X54, 0X54, 0X20  
        };
        font[0x74] = new byte[]
        {
            0X00, 0X04, 0X3f, 0X44, 0X40, 0X20  
        };
        font[0x75] = new byte[]
        {
            0X00, 0X3c, 0X40, 0X40, 0X20, 0X7c  
        };
        font[0x76] = new byte[]
        {
            0X00, 0X1c, 0X20, 0X40, 0X20, 0X1c  
        };
        font[0x77] = new byte[]
        {
            0X00, 0X3c, 0X40, 0X30, 0X40, 0X3c  
        };
        font[0x78] = new byte[]
        {
            0X00, 0X44, 0X28, 0X10, 0X28, 0X44  
        };
        font[0x79] = new byte[]
        {
            0X00, 0X0c, 0X50, 0X50, 0X50, 0X3c  
        };
        font[0x7a] = new byte[]
        {
            0X00, 0X44, 0X64, 0X54, 0X4C, 0X44  
        };
        font[0x7b] = new byte[]
        {
            0X00, 0X00, 0X08, 0X36, 0X41, 0X00  
        };
        font[0x7c] = new byte[]
        {
            0X00, 0X00, 0X00, 0X7f, 0X00, 0X00  
        };
        font[0x7d] = new byte[]
        {
            0X00, 0X00, 0X41, 0X36, 0X08, 0X00  
        };
        font[0x7e] = new byte[]
        {
            0X00, 0X0C, 0X02, 0X0C, 0X10, 0X0C  
        };
        font[0x7f] = new byte[]
        {
            0X00, 0X00, 0X00, 0X00, 0X00, 0X00  
        };

    }

    //
    // -----------------------------------------------------------------------
    // Internals
    // -----------------------------------------------------------------------
    //

    protected byte getFontAt(int charIndex, int column)
    {
        // Performs no bounds check. charIndex must be 0 to getMaxIndex() and column 0 to 5,
        // otherwise the array access throws ArrayIndexOutOfBoundsException. Callers pass a char,
        // which widens to its UTF-16 code unit value.
        return font[charIndex][column];
    }

    protected int getMaxIndex()
    {
        // Returns 127 for the 0x80-row table, and checkFontable treats every char above this as
        // not fontable.
        return font.length - 1;
    }

    /**
     * Counts the zero columns before the first lit one. This count is both the left trim in
     * charWidth and the drawing shift in CopyToFrameBuffer.
     */
    protected int countLeftBlanks(char c)
    {
        int leftBlanks = 0;
        // The loop stops at the first non-zero column with leftBlanks equal to its index. For
        // example, columns 0,0,x,x,x,0 give 2.
        for (leftBlanks = 0; leftBlanks < 6; leftBlanks++)
        {
            if (getFontAt(c, leftBlanks) != 0)
            {
                break;
            } 
        }
        // An all-zero glyph would otherwise report 6. Resetting it to 0 keeps charWidth at 6 - (0
        // + 3) = 3 instead of -3 and lets CopyToFrameBuffer still write the whole cell.
        if (leftBlanks == 6)
        {
            leftBlanks = 0;
        }
        return leftBlanks;
    }
    
    /**
     * Visible width is six minus the leading and trailing zero columns. Columns 0,0,x,x,x,0 give
     * left 2, right 1 and width 3. Since every table row starts with a zero column, a non-empty
     * glyph is at most five wide.
     */
    protected int charWidth(char c)
    {
        int leftBlanks = countLeftBlanks(c);
        int rightBlanks = 0;
        
        // Scans from the right for the last lit column. For an empty glyph the loop runs out and
        // leaves rightBlanks at -1.
        for (rightBlanks = 5; rightBlanks >= 0; rightBlanks--)
        {
            if (getFontAt(c, rightBlanks) != 0)
            {
                break;
            }
        }
        // Turns the index of the last lit column into a count of trailing zero columns. Last lit
        // at 5 gives 0, and the -1 of an empty glyph gives 6.
        rightBlanks = 5 - rightBlanks;
        // an empty glyph (e.g. space) still gets a fixed width
        if (rightBlanks >= 6)
        {
            // Combined with the zero left count of an empty glyph, this yields a width of exactly
            // 3.
            rightBlanks = 3;
        }
        return 6 - (leftBlanks + rightBlanks);
    }
    
    /**
     * Draws one glyph with its leading zero columns cut off, so the first lit column lands at x.
     * Every pixel of rows 0 to 6 for columns x to x + 5 - blankOffset is written, with false
     * passed for unlit bits, so trailing zero columns are written as unlit too.
     */
    protected void CopyToFrameBuffer(FrameBuffer buffer, int x, char c)
    {
        // Uses the same left trim as charWidth, so the drawn left edge agrees with the width
        // accounting.
        int blankOffset = countLeftBlanks(c);
        for (int yi = 0; yi < 7; yi++)
        {
            for (int xi = 0; xi + blankOffset < 6; xi++)
            {
                // Row yi comes from bit yi of the column byte, so a column of 0x05 lights rows 0
                // and 2.
                buffer.Set(x + xi, yi, (getFontAt(c, xi + blankOffset) & (1 << yi)) != 0);
            }
        }
    }
    
    //
    // -----------------------------------------------------------------------
    // API (LEDFont)
    // -----------------------------------------------------------------------
    //
    
    @Override
    public int stringWidth(String str)
    {
        // Each character adds its trimmed width plus one gap column, the last character included.
        // Two empty glyphs therefore measure (3 + 1) * 2 = 8. A null str throws
        // NullPointerException, and a char above 0x7f throws ArrayIndexOutOfBoundsException from
        // the table lookup.
        int len = 0;
        
        for (int i = 0; i < str.length(); i++)
        {
            len += charWidth(str.charAt(i)) + 1;
        }
        return len;
    }

    @Override
    public void drawString(FrameBuffer buffer, int x, String str)
    {
        // xi is the left edge of the next character. It starts at x and grows by charWidth + 1 per
        // character, exactly as stringWidth sums.
        int xi = x;
        
        for (int i = 0; i < str.length(); i++)
        {
            // Draws before advancing, so each character overwrites the trailing unlit columns its
            // predecessor wrote. An empty glyph writes six columns but advances only four.
            CopyToFrameBuffer(buffer, xi, str.charAt(i));
            // After the loop xi equals x + stringWidth(str).
            xi += charWidth(str.charAt(i)) + 1;
        }
    }    
    
    /**
     * Rejects null with its own message and otherwise delegates to checkFontable in throwing mode,
     * which stops at the first char beyond the table.
     */
    @Override
    public void validateString(String aStr)
    {
        if (aStr == null)
        {
            throw new NullPointerException("Given String is null");
        } 
        else
        {
            checkFontable(aStr, true);
        }
    }
    
    /**
     * Walks aStr once. In throwing mode the first char above getMaxIndex raises
     * IllegalArgumentException. Otherwise each such char becomes '?', which lies inside the table.
     * Replacement keeps the length, so index i addresses the same position in result and in aStr.
     * A null aStr throws NullPointerException at aStr.length().
     */
    protected String checkFontable(String aStr, boolean aThrow)
    {
        String result = aStr;
        
        for (int i = 0; i < aStr.length(); i++)
        {
            char c = aStr.charAt(i);
            if (c < 0x00 || c > getMaxIndex())
            {
                if (aThrow)
                {
                    // The message carries the char, its numeric code, its index and a window of
                    // nearby text from someSurrounding.
                    throw new IllegalArgumentException(new StringBuilder("String is invalid: ").
                                                              append(aStr).append(" char: ").append(c).append("/").append((int)c).append(
                                                              " at index: ").append(i).append(" is not fontable. The text is: ").append(
                                                              someSurrounding(aStr, i)).toString());
                }
                else
                {
                    result = result.substring(0, i) + '?' + result.substring(i + 1, result.length());
                }
            }
        }
        return result;
    }

    /**
     * Substitutes rather than throws. The result stays within the table, so it can go to
     * stringWidth and drawString without index errors.
     */
    @Override
    public String fixString(String aStr)
    {
        return checkFontable(aStr, false);
    }
    
    /**
     * Builds a short excerpt around index for error messages, starting at max(index - 5, 0) and
     * ending before index + 5 or earlier near the string end.
     */
    protected String someSurrounding(String str, int index)
    {
        final int CHECK = 5;
        int previousIndex = 0;
        int nextIndex = 0;

        // Takes the first non-negative candidate from index - 5 upward, which equals max(index -
        // 5, 0). With index 2 the loop stops at i = 3, giving 0.
        for (int i = 0; i <= CHECK; i++)
        {
            previousIndex = index - CHECK + i;
            if (previousIndex >= 0)
            {
                break;
            }
        }

        // Takes the largest end below str.length(), starting from index + 5. With length 20 and
        // index 10 this gives 15, so the excerpt covers chars 5 to 14. If even index + 1 is not
        // below the length, nextIndex stays at index + 1. For index 19 in a length-20 string that
        // is 20, the string end.
        for (int i = 0; i < CHECK; i++)
        {
            nextIndex = index + CHECK - i;
            if (nextIndex < str.length())
            {
                break;
            }
        }

        // previousIndex is at most index and nextIndex at least index + 1, so the offending char
        // is always inside the excerpt.
        return str.substring(previousIndex, nextIndex);
        
    }

}
