/*
 * Draws text from a bitmap font sheet, copying one glyph cell at a time, and lays out scrolling
 * lists of such text. Glyph positions, sizes and advances come from the packed static table.
 * drawText measures the string once to apply anchor alignment, draws each glyph through a clip
 * rectangle, then restores the caller's clip. wrapText uses the same advances, through charWidth,
 * to split a string into lines. drawList draws an array of lines at a fixed pitch, shifted by the
 * scrollOffset that scroll and resetScroll change, and loadFont must run before any drawing
 * because the sheet image is set only there.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {
    /**
     * Sheet image holding every glyph cell; it stays null if loadFont fails, because the
     * IOException is swallowed.
     */
    private Image   fontImage;
    /**
     * Pixel shift added to every row's y in drawList; it is changed only by scroll and resetScroll
     * here, but it is public, so callers may set it too.
     */
    public int scrollOffset = 0;
    /**
     * Vertical pitch, in pixels, between list rows; it is static, so every instance shares it.
     */
    private static int lineHeight = 10;
    // Two ints per character code: (srcX << 24 | srcY << 16 | width << 8 | height) and
    // (xOffset << 24 | yOffset << 16 | advance << 8); -559038737 marks a missing glyph.
    public static final int[]   glyphData = {
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            256, 918272, 875168008, 197120, 473563907, 197632, 990512392, 198144,
            51053833, 198144, 487196936, 199168, 471008776, 198400, 523829507, 197120, 788529930, 197632, 838861578,
            197632, 339346180, 197632, 3867909, 329216, 540606723, 17433344, 775422721, 525312, 825753857, 17433344,
            1025114888, 197376, 605685000, 198144, 724173576, 198144, 689571080, 198144, 773457160, 198144, 857343240,
            198144, 941229320, 198144, 2426120, 198144, 86312200, 198144, 170198280, 198144, 254018824, 198144,
            1043333382, 328448, 891945224, 328448, 87753989, 329216, 389678339, 394752, 171640069, 329216, 337904904,
            198144, 402655754, 199424, 638191368, 198656, 571606536, 198400, 672269832, 198400, 772933128, 198400,
            421725448, 198144, 505611528, 198144, 755631880, 198656, 873596424, 198400, 908722440, 197120, 1008862216,
            197888, 974259720, 198400, 589497608, 198144, 873072392, 198656, 1902088, 198400, 1378056, 198656,
            673318152, 198144, 118753032, 198656, 102565384, 198400, 203163144, 198400, 757204232, 198144, 303826440,
            198400, 236193544, 198656, 302713608, 199168, 404424200, 198400, 353568520, 198656, 505087496, 198400,
            989856266, 197376, 774505224, 197376, 1023410698, 197376, 255526148, 197888, 674825729, 787968,
            641270274, 197632, 154469638, 329216, 841090312, 198144, 238355718, 329216, 924976392, 198144,
            322176262, 329216, 590021640, 197632, 2950408, 329216, 86836488, 198144, 925499656, 197120, 721418,
            197120, 657130504, 197888, 942276872, 197120, 959055622, 329728, 406062342, 329216, 489882886, 329216,
            170722568, 329216, 254543112, 329216, 993002246, 328704, 573768966, 329216, 824836872, 197376,
            657655046, 329216, 741475590, 329216, 3475718, 330240, 825361670, 329216, 338429192, 329216,
            909247750, 329216, 889193226, 197632, 1056964874, 197120, 939524874, 16974848, 557384962, 394752,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            117442059, 198400,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            1803, 2048,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737,
            570427146, 67584,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737,
            687867402, 67328, 34275594, 66048, 218105355, 198400,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            134939913, 329216,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            318768395, 132608,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737,
            422249736, 198144,
            -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737, -559038737,
            -559038737, -559038737,
            506135816, 198144, 1060110598, 328192, 218825993, 329216 };

    /**
     * Loads the sheet from the application's resources; on failure the field keeps its previous
     * value and nothing reports the error.
     */
    public final void loadFont() {
        try {
            this.fontImage = Image.createImage("/fontArial14.png");
        } catch (IOException iOException) {
        }
    }

    /**
     * Anchor bits follow the Graphics constants, and 0 means top-left. Two preconditions hold:
     * loadFont must have succeeded, and each character must be one of the mapped Turkish letters
     * or have its doubled code inside glyphData.
     */
    public void drawText(Graphics graphics, String text, int x, int y, int alignment) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // Indices 178 and 179 are the entry pair for character code 89 (178 = 89 << 1); its cell
        // height plus its vertical offset gives the height used by the vertical anchors.
        int textHeight = (glyphData[178] & 255) + ((glyphData[179] & 16711680) >> 16);
        int totalWidth = 0;
        for (int idx = 0; idx < text.length(); idx++) {
            char glyph;
            // Turkish letters are stored in their Latin-1 glyph slots
            if ((glyph = text.charAt(idx)) == 'ı') {
                glyph = 253;
            }
            else if (glyph == 'İ') {
                glyph = 221;
            }
            else if (glyph == 'ş') {
                glyph = 254;
            }
            else if (glyph == 'Ş') {
                glyph = 222;
            }
            else if (glyph == 'ğ') {
                glyph = 240;
            }
            else if (glyph == 'Ğ') {
                glyph = 208;
            }
            else if (glyph == 'ç') {
                glyph = 231;
            }
            else if (glyph == 'Ç') {
                glyph = 199;
            }
            else if (glyph == 'ü') {
                glyph = 252;
            }
            else if (glyph == 'Ü') {
                glyph = 220;
            }
            else if (glyph == 'ö') {
                glyph = 246;
            }
            else if (glyph == 'Ö') {
                glyph = 214;
            }
            // Missing glyphs add nothing here, which keeps this width equal to what the second
            // pass draws, since that pass skips them without moving the pen.
            if (glyphData[glyph << 1] != -559038737) {
                totalWidth += (glyphData[(glyph << 1) + 1] & 0xff00) >> 8;
            }
        }
        // RIGHT is tested before HCENTER, so it wins if both bits are set; with neither bit, x
        // stays the left edge. Example: totalWidth 41 with HCENTER moves x left by 20, because
        // integer division drops the half.
        if ((alignment & Graphics.RIGHT) != 0) {
            x -= totalWidth;
        }
        else if ((alignment & Graphics.HCENTER) != 0) {
            x -= totalWidth / 2;
        }
        // BOTTOM is tested before VCENTER; TOP, BASELINE or 0 leave y as the top edge.
        if ((alignment & Graphics.BOTTOM) != 0) {
            y -= textHeight;
        }
        else if ((alignment & Graphics.VCENTER) != 0) {
            y -= textHeight / 2;
        }
        // Running advance measured from the aligned x; only glyphs that are drawn move it.
        int penX = 0;
        for (int idx = 0; idx < text.length(); idx++) {
            char glyph;
            // This mapping must stay identical to the one in the measuring loop, or the aligned
            // width and the drawn width would differ.
            if ((glyph = text.charAt(idx)) == 'ı') {
                glyph = 253;
            }
            else if (glyph == 'İ') {
                glyph = 221;
            }
            else if (glyph == 'ş') {
                glyph = 254;
            }
            else if (glyph == 'Ş') {
                glyph = 222;
            }
            else if (glyph == 'ğ') {
                glyph = 240;
            }
            else if (glyph == 'Ğ') {
                glyph = 208;
            }
            else if (glyph == 'ç') {
                glyph = 231;
            }
            else if (glyph == 'Ç') {
                glyph = 199;
            }
            else if (glyph == 'ü') {
                glyph = 252;
            }
            else if (glyph == 'Ü') {
                glyph = 220;
            }
            else if (glyph == 'ö') {
                glyph = 246;
            }
            else if (glyph == 'Ö') {
                glyph = 214;
            }
            if (glyphData[glyph << 1] != -559038737) {
                // Each field is one byte of the packed word. Example: a first word of (12 << 24 |
                // 30 << 16 | 7 << 8 | 11) gives a 7 by 11 cell at (12, 30) in the sheet.
                int sx = (glyphData[glyph << 1] & -16777216) >> 24;
                int sy = (glyphData[glyph << 1] & 16711680) >> 16;
                int w = (glyphData[glyph << 1] & 0xff00) >> 8;
                int h = glyphData[glyph << 1] & 255;
                int xofs = (glyphData[(glyph << 1) + 1] & -16777216) >> 24;
                int yofs = (glyphData[(glyph << 1) + 1] & 16711680) >> 16;
                int xadv = (glyphData[(glyph << 1) + 1] & 0xff00) >> 8;
                // The destination cell is placed at the pen position plus the glyph's own offsets,
                // so glyphs of different sizes line up on one row.
                int dx = x + penX + xofs;
                int dy = y + yofs;
                // The new clip is the glyph cell intersected with the caller's clip saved at the
                // start, so text never spills outside the area the caller allowed.
                int cx = Math.max(dx, clipX);
                int cy = Math.max(dy, clipY);
                // Clip to the glyph cell so only this glyph of the font sheet is drawn
                graphics.setClip(cx, cy, Math.min(dx + w, clipX + clipWidth) - cx, Math.min(dy + h, clipY + clipHeight) - cy);
                // Drawing the whole sheet shifted by (-sx, -sy) puts the cell's top-left at (dx,
                // dy), and the clip hides the rest of the sheet.
                graphics.drawImage(this.fontImage, dx - sx, dy - sy, Graphics.TOP | Graphics.LEFT);
                penX += xadv;
            }
        }
        // Restoring the saved clip stops the caller's later drawing from being limited to the last
        // glyph's cell; this also runs for empty text.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Returns the advance byte of the entry pair after the same Turkish mapping; unlike drawText,
     * it does not check the missing-glyph marker.
     */
    private static int charWidth(char c) {
        if (c == 'ı') {
            c = 253;
        }
        else if (c == 'İ') {
            c = 221;
        }
        else if (c == 'ş') {
            c = 254;
        }
        else if (c == 'Ş') {
            c = 222;
        }
        else if (c == 'ğ') {
            c = 240;
        }
        else if (c == 'Ğ') {
            c = 208;
        }
        else if (c == 'ç') {
            c = 231;
        }
        else if (c == 'Ç') {
            c = 199;
        }
        else if (c == 'ü') {
            c = 252;
        }
        else if (c == 'Ü') {
            c = 220;
        }
        else if (c == 'ö') {
            c = 246;
        }
        else if (c == 'Ö') {
            c = 214;
        }
        return (glyphData[(c << 1) + 1] & 0xff00) >> 8;
    }

    /**
     * Greedy wrapping by glyph advances. The result always has maxLines slots, with unused slots
     * left null, and text beyond the last slot is dropped. Example: with maxLines 3, a string that
     * fits within maxW returns {input, null, null}.
     */
    public static String[] wrapText(String input, int maxW, int maxLines) {
        String[] wrappedText = new String[maxLines];
        int lineCount = 0;
        int lineStart = 0;
        int curW = 0;
        int pos;
        for (pos = 0; pos < input.length(); pos++) {
            int charW = charWidth(input.charAt(pos));
            // The line overflows only when adding this character would pass maxW; a line exactly
            // maxW wide still fits.
            if (curW + charW > maxW) {
                // back up to the position just after the last space
                for (; input.charAt(pos - 1) != ' '; pos--)
                    ;
                // The emitted line ends with the space it broke at, and the next line begins at
                // the character after that space.
                wrappedText[lineCount++] = input.substring(lineStart, pos);
                // Once every slot is filled, the method returns at once and the rest of the input
                // is never written.
                if (lineCount >= maxLines) {
                    return wrappedText;
                }
                lineStart = pos;
                curW = charW;
            }
            else {
                curW += charW;
            }
        }
        // Whatever remains after the loop, possibly an empty string, goes in the next free slot;
        // input that never overflows lands whole in slot 0.
        wrappedText[lineCount] = input.substring(lineStart, pos);
        return wrappedText;
    }

    /**
     * Direction 0 adds 3 pixels, shifting rows down; any other value subtracts 3. There is no
     * bound, so the offset can move past either end of the list.
     */
    public final void scroll(int direction) {
        if (direction == 0) {
            this.scrollOffset += 3;
        }
        else {
            this.scrollOffset -= 3;
        }
    }

    /**
     * Returns the list to its unscrolled position, with row 0 at the top edge.
     */
    public final void resetScroll() {
        this.scrollOffset = 0;
    }

    public final void drawList(Graphics graphics, String[] items, int x, int y, int width, int height) {
        graphics.setColor(16776960);
        // The border is drawn 2 pixels outside the list area, before clipping, so the clip does
        // not cut it. The colour affects only this border, since glyphs are copied from the sheet
        // image.
        graphics.drawRect(x - 2, y - 2, width + 2, height + 2);
        // This clip is not restored here. drawText restores it after each item, so rows are cut at
        // the list edges, and the caller's previous clip stays replaced.
        graphics.setClip(x, y, width, height);
        for (int idx = 0; idx < items.length; idx++) {
            int top;
            // Null entries, such as unused wrapText slots, are skipped, and a row is drawn only if
            // its top lies from -10 to height. Example: with lineHeight 10, scrollOffset -25 and
            // height 50, row 1 (top -15) is skipped, row 2 (top -5) is drawn cut at the top, row 7
            // (top 45) is drawn and row 8 (top 55) is skipped.
            if (items[idx] != null && (top = idx * lineHeight + this.scrollOffset) >= -10 && top <= height) {
                // Anchor 0 puts each row's top-left at the list's left edge and the row's scrolled
                // y.
                drawText(graphics, items[idx], x, y + idx * lineHeight + this.scrollOffset, 0);
            }
        }
    }
}
