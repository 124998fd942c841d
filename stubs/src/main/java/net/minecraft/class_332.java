// Stand-in for the game's draw context (class_332): paints the GUI into an image of the window's
// framebuffer size (GUI size x GUI scale) under its pose stack (class_4587), keeps a clip stack
// and writes one draw-log line per draw.
//
// Draws funnel as in the game: fill method_25294 -> method_48196 (GUI render type); GUI sprites
// method_52706 -> method_52710 -> method_25298 and method_52708 -> method_52711 -> the textured quad
// method_25295 (method_48465 -> method_48466 likewise); textures method_25293 -> method_25295; text
// method_25303 -> method_51433 and method_27535 / method_60649 -> method_51439 (shadowed) ->
// method_51430; items method_51427 / method_51423 ->
// method_51425.
//
// Painting: sprites, textures and items are solid placeholders, one colour per sprite / texture /
// item id; text is drawn glyph by glyph on the font's fixed 6 px advance; everything is tinted by
// the shader colour (RenderSystem).
//
// Draw log (stubLog()), one line per draw, in GUI coordinates with the pose applied (the bounding
// box of the transformed rectangle):
//   <element> <kind> x0 y0 x1 y1 #AARRGGBB "text or id"
// element: the label last set with stubElement ("none" before); kind: fill, sprite, texture, item,
// text or text_shadow (text drawn with its shadow); colour: the colour drawn for fills and text (for
// text, its first glyph's, "§" codes and styles applied), the tint for sprites, textures and items;
// the quoted part: the visible text ("§" codes left out), the sprite, texture or item id, or empty
// for fills. Numbers are whole, or have up to 2 decimals.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class class_332 {
    private static final Font GLYPH_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);
    private static Boolean fontsWork;

    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int guiScale;
    private final Deque<Rectangle2D> scissors = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();
    private String element = "none";
    /** The label under which method_60649 was last entered. */
    private String textElement = "none";
    /** The sprite whose textured quad is being drawn, so the quad is logged and coloured as it. */
    private class_1058 pendingSprite;

    public class_332(class_310 client) {
        this.client = client;
        class_1041 window = client.method_22683();
        this.guiScale = (int) window.method_4495();
        this.image = new BufferedImage(window.method_4489(), window.method_4506(), BufferedImage.TYPE_INT_ARGB);
        this.graphics = this.image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    // ----- stand-in only -----

    /** Stand-in only: labels the draws that follow in the draw log (the HUD element being drawn). */
    public void stubElement(String element) {
        this.element = element;
    }

    /** Stand-in only: the label under which the last text with a backdrop (method_60649) was drawn. */
    public String stubTextElement() {
        return this.textElement;
    }

    /** Stand-in only: the painted image (framebuffer size). */
    public BufferedImage stubImage() {
        return this.image;
    }

    /** Stand-in only: the draw log so far. */
    public List<String> stubLog() {
        return Collections.unmodifiableList(this.log);
    }

    // ----- state -----

    public class_4587 method_51448() {
        return this.matrices;
    }

    /** The GUI-scaled width. */
    public int method_51421() {
        return this.client.method_22683().method_4486();
    }

    /** The GUI-scaled height. */
    public int method_51443() {
        return this.client.method_22683().method_4502();
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        RenderSystem.setShaderColor(red, green, blue, alpha);
    }

    /** Starts clipping to the rectangle (x0, y0)-(x1, y1) (under the pose), within any clip already on. */
    public void method_44379(int x0, int y0, int x1, int y1) {
        Rectangle2D rect = this.deviceBounds(x0, y0, x1, y1);
        Rectangle2D top = this.scissors.peek();
        if (top != null) {
            Rectangle2D both = new Rectangle2D.Double();
            Rectangle2D.intersect(top, rect, both);
            if (both.getWidth() < 0 || both.getHeight() < 0) both.setRect(both.getX(), both.getY(), 0, 0);
            rect = both;
        }
        this.scissors.push(rect);
    }

    /** Ends the clip last started. */
    public void method_44380() {
        if (this.scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        this.scissors.pop();
    }

    // ----- fills -----

    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        this.method_48196(class_1921.method_51784(), x0, y0, x1, y1, 0, color);
    }

    public void method_48196(class_1921 layer, int x0, int y0, int x1, int y1, int z, int color) {
        if (x0 > x1) {
            int t = x0;
            x0 = x1;
            x1 = t;
        }
        if (y0 > y1) {
            int t = y0;
            y0 = y1;
            y1 = t;
        }
        int drawn = tinted(color);
        this.paintRect(x0, y0, x1, y1, drawn);
        this.log("fill", x0, y0, x1, y1, drawn, "");
    }

    // ----- sprites and textures -----

    private class_1058 guiSprite(class_2960 id) {
        return ((class_1059) this.client.method_1531().method_4619(class_1059.GUI_ATLAS)).method_4608(id);
    }

    /** Draws the GUI sprite {@code id} stretched over (x, y, width, height). */
    public void method_52706(class_2960 id, int x, int y, int width, int height) {
        this.method_52710(this.guiSprite(id), x, y, 0, width, height);
    }

    /** Draws the region (u, v, width, height) of the GUI sprite {@code id}, taken as textureWidth x textureHeight, at (x, y). */
    public void method_52708(class_2960 id, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        this.method_52711(this.guiSprite(id), textureWidth, textureHeight, u, v, x, y, 0, width, height);
    }

    private void method_52710(class_1058 sprite, int x, int y, int z, int width, int height) {
        if (width == 0 || height == 0) return;
        this.method_25298(x, y, z, width, height, sprite);
    }

    private void method_52711(class_1058 sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int z, int width, int height) {
        if (width == 0 || height == 0) return;
        this.pendingSprite = sprite;
        try {
            this.method_25295(sprite.method_45852(), x, x + width, y, y + height, z,
                sprite.method_4580((float) u / textureWidth), sprite.method_4580((float) (u + width) / textureWidth),
                sprite.method_4570((float) v / textureHeight), sprite.method_4570((float) (v + height) / textureHeight));
        } finally {
            this.pendingSprite = null;
        }
    }

    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {
        this.pendingSprite = sprite;
        try {
            this.method_25295(sprite.method_45852(), x, x + width, y, y + height, z,
                sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575());
        } finally {
            this.pendingSprite = null;
        }
    }

    public void method_48465(int x, int y, int z, int width, int height, class_1058 sprite, float red, float green, float blue, float alpha) {
        this.pendingSprite = sprite;
        try {
            this.method_48466(sprite.method_45852(), x, x + width, y, y + height, z,
                sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575(), red, green, blue, alpha);
        } finally {
            this.pendingSprite = null;
        }
    }

    /** Draws the region (u, v, regionWidth, regionHeight) of the texture scaled to (x, y, width, height). */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        this.method_25295(texture, x, x + width, y, y + height, 0,
            u / textureWidth, (u + regionWidth) / textureWidth, v / textureHeight, (v + regionHeight) / textureHeight);
    }

    private void method_25295(class_2960 texture, int x0, int x1, int y0, int y1, int z, float u0, float u1, float v0, float v1) {
        this.quad(texture, x0, x1, y0, y1, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void method_48466(class_2960 texture, int x0, int x1, int y0, int y1, int z, float u0, float u1, float v0, float v1,
            float red, float green, float blue, float alpha) {
        this.quad(texture, x0, x1, y0, y1, red, green, blue, alpha);
    }

    private void quad(class_2960 texture, int x0, int x1, int y0, int y1, float red, float green, float blue, float alpha) {
        class_1058 sprite = this.pendingSprite;
        this.pendingSprite = null;
        boolean isSprite = sprite != null && sprite.method_45852().equals(texture);
        String id = (isSprite ? sprite.method_45851().method_45816() : texture).toString();
        int tint = tinted(argb(red, green, blue, alpha));
        this.paintRect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), multiply(placeholder(id), tint));
        this.log(isSprite ? "sprite" : "texture", Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), tint, id);
    }

    // ----- text -----

    /** Draws a string (its "§" codes applied); returns the x after it, plus 1 with a shadow. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return this.drawGlyphs(class_5481.method_30747(text, class_2583.field_24360), x, y, color, shadow);
    }

    /** Draws ordered text; returns the x after it, plus 1 with a shadow. */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return this.drawGlyphs(text, x, y, color, shadow);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return this.method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return this.method_51433(font, text, x, y, color, true);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return this.method_51439(font, text, x, y, color, true);
    }

    /**
     * Draws a text with shadow on the options' text background (none while the background is for
     * chat only), which spans {@code width} plus a 2 px margin, tinted by the text colour.
     */
    public int method_60649(class_327 font, class_2561 text, int x, int y, int width, int color) {
        this.textElement = this.element;
        int background = this.client.field_1690.method_19345(0.0F);
        if (background != 0) {
            this.method_25294(x - 2, y - 2, x + width + 2, y + 9 + 2, multiply(background, color));
        }
        return this.method_51439(font, text, x, y, color, true);
    }

    private int drawGlyphs(class_5481 text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int alpha = base & 0xFF000000;
        List<int[]> glyphs = new ArrayList<>();
        StringBuilder visible = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            class_5251 styleColor = style.method_10973();
            int rgb = styleColor != null ? styleColor.method_27716() : base & 0xFFFFFF;
            glyphs.add(new int[]{codePoint, alpha | rgb});
            visible.appendCodePoint(codePoint);
            return true;
        });
        int width = glyphs.size() * class_327.GLYPH_WIDTH;
        if (shadow) {
            for (int i = 0; i < glyphs.size(); i++) {
                int c = glyphs.get(i)[1];
                this.paintGlyph(glyphs.get(i)[0], x + i * class_327.GLYPH_WIDTH + 1, y + 1, tinted((c & 0xFCFCFC) >> 2 | c & 0xFF000000));
            }
        }
        for (int i = 0; i < glyphs.size(); i++) {
            this.paintGlyph(glyphs.get(i)[0], x + i * class_327.GLYPH_WIDTH, y, tinted(glyphs.get(i)[1]));
        }
        this.log(shadow ? "text_shadow" : "text", x, y, x + width, y + 9, tinted(glyphs.isEmpty() ? base : glyphs.get(0)[1]), visible.toString());
        return x + width + (shadow ? 1 : 0);
    }

    // ----- items -----

    public void method_51427(class_1799 stack, int x, int y) {
        this.method_51425(this.client.field_1724, this.client.field_1687, stack, x, y, 0, 0);
    }

    public void method_51423(class_1309 entity, class_1799 stack, int x, int y, int seed) {
        this.method_51425(entity, entity.method_37908(), stack, x, y, seed, 0);
    }

    /** Draws a 16x16 item icon at (x, y). */
    public void method_51425(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
        if (stack.method_7960()) return;
        String id = stack.method_7909().stubId().toString();
        int tint = tinted(0xFFFFFFFF);
        this.paintRect(x, y, x + 16, y + 16, multiply(placeholder(id), tint));
        this.log("item", x, y, x + 16, y + 16, tint, id);
    }

    /** Draws the stack's count (when not 1) over its icon at (x, y). */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        if (stack.method_7947() != 1) {
            String count = String.valueOf(stack.method_7947());
            this.method_51433(font, count, x + 19 - 2 - font.method_1727(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    // ----- painting and logging -----

    private AffineTransform deviceTransform() {
        AffineTransform device = AffineTransform.getScaleInstance(this.guiScale, this.guiScale);
        device.concatenate(this.matrices.matrix());
        return device;
    }

    private Rectangle2D bounds(AffineTransform transform, double x0, double y0, double x1, double y1) {
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (Point2D corner : new Point2D[]{new Point2D.Double(x0, y0), new Point2D.Double(x1, y0), new Point2D.Double(x0, y1), new Point2D.Double(x1, y1)}) {
            Point2D p = transform.transform(corner, null);
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    private Rectangle2D deviceBounds(double x0, double y0, double x1, double y1) {
        return this.bounds(this.deviceTransform(), x0, y0, x1, y1);
    }

    private void prepare(int argb) {
        this.graphics.setTransform(new AffineTransform());
        this.graphics.setClip(this.scissors.peek());
        this.graphics.setTransform(this.deviceTransform());
        this.graphics.setColor(new Color(argb, true));
    }

    private void paintRect(double x0, double y0, double x1, double y1, int argb) {
        if ((argb >>> 24) == 0 || x1 <= x0 || y1 <= y0) return;
        this.prepare(argb);
        this.graphics.fill(new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0));
    }

    private void paintGlyph(int codePoint, int x, int y, int argb) {
        if ((argb >>> 24) == 0 || Character.isWhitespace(codePoint)) return;
        this.prepare(argb);
        if (fontsWork == null || fontsWork) {
            try {
                this.graphics.setFont(GLYPH_FONT);
                this.graphics.drawString(new String(Character.toChars(codePoint)), (float) x, (float) y + 7.0F);
                fontsWork = true;
                return;
            } catch (Throwable noFonts) {
                fontsWork = false;
            }
        }
        this.graphics.fill(new Rectangle2D.Double(x, y + 1, 5, 7));
    }

    private void log(String kind, double x0, double y0, double x1, double y1, int argb, String text) {
        Rectangle2D box = this.bounds(this.matrices.matrix(), x0, y0, x1, y1);
        String quoted = text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
        this.log.add(this.element + " " + kind + " " + number(box.getMinX()) + " " + number(box.getMinY()) + " "
            + number(box.getMaxX()) + " " + number(box.getMaxY()) + " " + String.format(Locale.ROOT, "#%08X", argb) + " \"" + quoted + "\"");
    }

    private static String number(double value) {
        double rounded = Math.round(value * 100.0) / 100.0;
        if (rounded == Math.rint(rounded)) return Long.toString((long) rounded);
        return String.format(Locale.ROOT, "%.2f", rounded).replaceAll("0+$", "");
    }

    // ----- colours -----

    private static int argb(float red, float green, float blue, float alpha) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255.0F)));
    }

    /** {@code argb} tinted by the shader colour. */
    private static int tinted(int argb) {
        float[] shader = RenderSystem.getShaderColor();
        return multiply(argb, argb(shader[0], shader[1], shader[2], shader[3]));
    }

    /** Channel-wise product of two colours. */
    private static int multiply(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int product = ((a >>> shift) & 0xFF) * ((b >>> shift) & 0xFF) / 255;
            result |= product << shift;
        }
        return result;
    }

    /** The placeholder colour of a sprite, texture or item id. */
    private static int placeholder(String id) {
        int h = id.hashCode();
        h ^= h >>> 16;
        h *= 0x45D9F3B;
        h ^= h >>> 16;
        return 0xFF000000 | (h & 0xFFFFFF);
    }
}
