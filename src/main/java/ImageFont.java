/*
 * Draws text from bitmap fonts in which each character is its own image. All callers share one
 * static table of glyph sets, so the constructor must run first to size it, then loadFont fills
 * slots and setMetrics sets line height, space width and letter spacing. After that, measureWidth
 * and drawText lay glyphs out left to right, and drawWrappedText splits text into words and fills
 * lines greedily. Each finished line is passed to drawText.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFont {
    /**
     * Slots are filled in load order by loadFont, so a font's id is its position in this table.
     */
    private static GlyphSet[] items;
    /**
     * Number of fonts loaded so far; the measure and draw methods reject any id at or past it.
     */
    private static int count;

    /**
     * Creating an instance replaces the shared table and drops every font loaded before; a
     * capacity of zero or less leaves the old table as it was.
     */
    public ImageFont(int capacity) {
        if (capacity > 0) {
            items = new GlyphSet[capacity];
            count = 0;
        }
    }

    /**
     * Glyph images are read by index rather than by character, so chars[i] takes the file folder +
     * i + ".png" (folder "/f/" and index 3 give "/f/3.png").
     */
    public static void loadFont(int fontId, char[] chars, String folder) {
        if (fontId < 0 || fontId >= items.length) {
            return;
        }

        Image[] images = new Image[chars.length];

        for (int i = 0; i < chars.length; i++) {
            try {
                images[i] = Image.createImage(folder + i + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The set goes into the next free slot, not slot fontId; fontId only decides whether the
        // call goes ahead.
        items[count++] = new GlyphSet(chars, images);
    }

    /**
     * Leaves letter spacing at zero.
     */
    public static void setMetrics(int fontId, int height, int spaceWidth) {
        setMetrics(fontId, height, spaceWidth, 0);
    }

    /**
     * A negative height or space width cancels the whole call; letter spacing may be negative,
     * which pulls glyphs closer together.
     */
    public static void setMetrics(int fontId, int height, int spaceWidth, int letterSpacing) {
        if (fontId < 0 || fontId >= items.length || height < 0 || spaceWidth < 0) {
            return;
        }

        items[fontId].height = height;
        items[fontId].spaceWidth = spaceWidth;
        items[fontId].letterSpacing = letterSpacing;
    }

    public static boolean isLoaded(int fontId) {
        return !(fontId < 0 || fontId >= count) && items[fontId] != null;
    }

    /**
     * Each glyph adds its image width plus letterSpacing, while a space adds only spaceWidth; with
     * glyphs 5 and 6 wide and spacing 1, "ab" measures 6 + 7 = 13. Characters not in the set add
     * 0.
     */
    public static int measureWidth(int fontId, String value) {
        if (fontId < 0 || fontId >= count || value == null) {
            return 0;
        }

        GlyphSet font = items[fontId];
        if (font == null) {
            return 0;
        }

        int width = 0;
        char[] characters = value.toCharArray();

        for (int i = 0; i < characters.length; i++) {
            if (characters[i] == ' ') {
                width += font.spaceWidth;
            } else {
                width += font.charWidth(characters[i]);
            }
        }

        return width;
    }

    /**
     * The line's height is the largest charHeight among its characters, so a single tall glyph
     * raises the whole line.
     */
    private static int measureHeight(int fontId, String value) {
        if (fontId < 0 || fontId >= count || value == null) {
            return 0;
        }

        int height = 0;
        char[] characters = value.toCharArray();
        GlyphSet font = items[fontId];

        if (font != null) {
            for (int i = 0; i < characters.length; i++) {
                int charHeight = font.charHeight(characters[i]);
                if (charHeight > height) {
                    height = charHeight;
                }
            }
        }

        return height;
    }

    // anchor: 0 = left aligned, 1 = right aligned, 2 = centered
    public static void drawText(int fontId, String value, int x, int y, int anchor, Graphics g) {
        if (fontId < 0 || fontId >= count) {
            return;
        }

        try {
            GlyphSet font = items[fontId];
            if (font == null) {
                return;
            }

            int textWidth = measureWidth(fontId, value);
            int drawX = x;

            // Only the start x moves with the anchor; glyphs are always drawn top-left, so y is
            // the top of the text.
            switch (anchor) {
                case 1:
                    drawX -= textWidth;
                    break;
                case 0:
                    break;
                case 2:
                    // Integer division: a width of 15 moves the start left by 7.
                    drawX -= textWidth / 2;
                    break;
                default:
                    // An unknown anchor is caught below and printed, and nothing is drawn.
                    throw new Exception("Неверный anchor");
            }

            char[] characters = value.toCharArray();

            for (int i = 0; i < characters.length; i++) {
                if (characters[i] == ' ') {
                    drawX += font.spaceWidth;
                } else {
                    // drawChar returns the advance it used, so an unknown character draws nothing
                    // and does not move the pen.
                    drawX += font.drawChar(characters[i], drawX, y, Graphics.TOP | Graphics.LEFT, g);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawWrappedText(int fontId, String value, int x, int y, int lineSpacing, int maxWidth, int anchor, Graphics g) {
        if (fontId < 0 || fontId >= count) {
            return;
        }

        try {
            GlyphSet font = items[fontId];
            if (font == null) {
                return;
            }

            String line = "";
            String[] words = split(value, ' ');

            // A word joins the current line only if the line, one space and the word together fit
            // in maxWidth; otherwise the line is drawn and the same word is tried again.
            for (int i = 0; i < words.length; i++) {
                if (line.equals("")) {
                    line = words[i];
                } else {
                    int lineWidth = measureWidth(fontId, line);
                    int wordWidth = measureWidth(fontId, words[i]);
                    if (lineWidth + font.spaceWidth + wordWidth <= maxWidth) {
                        line = line + " " + words[i];
                    } else {
                        // Half the line height is added before drawing and again afterwards, so
                        // each line advances y by its full height plus lineSpacing; with height
                        // 20, spacing 4 and y 0, the line is drawn at 10 and the next one starts
                        // at 24.
                        int lineHeight = measureHeight(fontId, line) / 2;
                        int drawY = y + lineHeight;
                        drawText(fontId, line, x, drawY, anchor, g);
                        y = drawY + lineHeight + lineSpacing;
                        line = "";
                        // Retries this word on an empty line; since an empty line always takes the
                        // word, a word wider than maxWidth gets a line of its own instead of
                        // looping.
                        i--;
                    }
                }
            }

            if (!line.equals("")) {
                int lineHeight = measureHeight(fontId, line) / 2;
                int drawY = y + lineHeight;
                drawText(fontId, line, x, drawY, anchor, g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two passes: the first counts words so the array can be sized exactly, and the second cuts
     * out the substrings. Runs of delimiters count as one gap, and leading or trailing ones are
     * dropped, so "  ab  c " gives {"ab", "c"}. Text with no words returns null.
     */
    private static String[] split(String value, char delimiter) {
        int wordCount = 0;
        boolean wordStarted = false;
        char[] characters = value.toCharArray();

        for (int i = 0; i < characters.length; i++) {
            if (characters[i] == delimiter) {
                if (wordStarted) {
                    wordStarted = false;
                    wordCount++;
                }
            } else if (!wordStarted) {
                wordStarted = true;
            }
        }

        // a word running up to the end of the text counts too
        if (wordStarted) {
            wordCount++;
        }

        String[] words = null;
        int wordIndex = 0;
        int start = 0;
        wordStarted = false;

        if (wordCount > 0) {
            words = new String[wordCount];

            for (int i = 0; i < characters.length; i++) {
                if (characters[i] == delimiter) {
                    if (wordStarted) {
                        words[wordIndex++] = value.substring(start, i);
                        wordStarted = false;
                    }
                } else if (!wordStarted) {
                    start = i;
                    wordStarted = true;
                }
            }

            if (wordStarted) {
                words[wordIndex++] = value.substring(start);
            }
        }

        return words;
    }

    /**
     * chars and images are parallel arrays searched one by one, and the first matching character
     * wins.
     */
    private static final class GlyphSet {
        private char[] chars;
        private Image[] images;
        public int height;
        public int spaceWidth;
        public int letterSpacing;

        GlyphSet(char[] chars, Image[] images) {
            this.chars = chars;
            this.images = images;
        }

        public final int drawChar(char character, int x, int y, int anchor, Graphics g) {
            int width = 0;

            for (int i = 0; i < chars.length; i++) {
                if (chars[i] != character) {
                    continue;
                }

                Image image = images[i];
                if (image != null) {
                    int drawY = y;

                    // An image taller than the line height plus 2 is moved up by half the
                    // difference; with height 10 and an image 20 high, it moves up 10 - 5 = 5.
                    if (image.getHeight() > height + 2) {
                        drawY -= image.getHeight() / 2 - height / 2;
                    }

                    g.drawImage(image, x, drawY, anchor);
                    width = image.getWidth() + letterSpacing;
                }
                break;
            }

            return width;
        }

        public final int charWidth(char character) {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == character) {
                    return images[i] == null ? 0 : images[i].getWidth() + letterSpacing;
                }
            }
            return 0;
        }

        public final int charHeight(char character) {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == character) {
                    if (images[i] == null) {
                        return 0;
                    }
                    int charHeight = images[i].getHeight();
                    // Images up to 2 pixels taller than the metric still report the metric height;
                    // with height 10, images 11 or 12 high give 10 and an image 13 high gives 13.
                    if (charHeight > height + 2) {
                        return charHeight;
                    }
                    return height;
                }
            }
            return 0;
        }
    }
}
