/*
 * Declares an empty class that holds no glyph data and implements nothing.
 */
package cyvovo.font;

public class WiderLEDFont
{
}
