// Stand-in for the game's text component (class_2561): literal (or untranslated key) content with a
// style and appended siblings; its string is the content followed by the siblings' strings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    /** Own style. */
    class_2583 method_10866();

    /** Appended texts, drawn after this one's content in their own style merged over this one's. */
    List<class_2561> method_10855();

    /** The text flattened for drawing. */
    class_5481 method_30937();

    class_5250 method_27661();

    /** A literal text. */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** A translatable text, in the game's language (class_2477); a key it lacks reads as itself. */
    static class_5250 method_43471(String key) {
        return new class_5250(class_2477.method_10517().method_48307(key));
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}
