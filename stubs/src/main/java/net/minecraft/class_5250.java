// Stand-in for the game's mutable text (class_5250): the one text implementation; content string,
// style and siblings, with the game's builder methods. Legacy "§" codes in the content take no width
// and change the colour when drawn, as the game's formatted-text visiting does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) {
        this.content = content;
    }

    @Override
    public class_2583 method_10866() {
        return this.style;
    }

    @Override
    public List<class_2561> method_10855() {
        return this.siblings;
    }

    /** Fills what this text's style leaves unset from {@code style}. */
    public class_5250 method_27696(class_2583 style) {
        this.style = this.style.method_27702(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = this.style.method_10977(formatting);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(this.content);
        copy.style = this.style;
        for (class_2561 sibling : this.siblings) copy.siblings.add(sibling.method_27661());
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(this.content);
        for (class_2561 sibling : this.siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public class_5481 method_30937() {
        return visitor -> visit(this, class_2583.field_24360, visitor, new int[1]);
    }

    private static boolean visit(class_2561 text, class_2583 parent, class_5224 visitor, int[] index) {
        class_2583 style = text.method_10866().method_27702(parent);
        String own = text instanceof class_5250 mutable ? mutable.content : "";
        if (!visitFormatted(own, style, visitor, index)) return false;
        for (class_2561 sibling : text.method_10855()) {
            if (!visit(sibling, style, visitor, index)) return false;
        }
        return true;
    }

    /**
     * Visits a string's code points in {@code style}; a "§" and the code after it are skipped and
     * apply that format to the rest of the string (reset goes back to {@code style}).
     */
    static boolean visitFormatted(String string, class_2583 style, class_5224 visitor, int[] index) {
        class_2583 current = style;
        for (int i = 0; i < string.length(); ) {
            int cp = string.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '§') {
                if (i + 1 < string.length()) {
                    class_124 f = class_124.method_544(string.charAt(i + 1));
                    if (f == class_124.field_1070) current = style;
                    else if (f != null) current = f.method_543() ? current.method_10977(f).method_10982(null).method_27702(style) : current.method_10977(f);
                }
                i += 2;
                continue;
            }
            if (!visitor.accept(index[0]++, current, cp)) return false;
            i += n;
        }
        return true;
    }

    @Override
    public String toString() {
        return getString();
    }
}
