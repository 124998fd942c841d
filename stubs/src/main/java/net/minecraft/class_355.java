// Stand-in for the game's tab list (class_355): the listed players (spectators last, then by name,
// at most 80) in columns of up to 20 rows at the top centre, with the header above and the footer
// below (each wrapped at the screen width less 50 and drawn line by line), each row with the
// player's head, name and ping icon (nothing fills the list objective's slot: no score column).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Lays out and draws the tab list from the client's listed players and the header and footer set
 * through method_1924 and method_1925. The scoreboard and objective passed to method_1919 are
 * never read in this stub, whereas the game uses the objective to draw each player's score beside
 * the ping icon.
 */
public class class_355 {
    private static final class_2960 field_45625 = class_2960.method_60656("icon/ping_unknown");
    private static final class_2960 field_45626 = class_2960.method_60656("icon/ping_1");
    private static final class_2960 field_45627 = class_2960.method_60656("icon/ping_2");
    private static final class_2960 field_45628 = class_2960.method_60656("icon/ping_3");
    private static final class_2960 field_45629 = class_2960.method_60656("icon/ping_4");
    private static final class_2960 field_45630 = class_2960.method_60656("icon/ping_5");
    private static final Comparator<class_640> field_2156 = Comparator
        .comparingInt((class_640 entry) -> entry.method_2958() == class_1934.field_9219 ? 1 : 0)
        .thenComparing(entry -> entry.method_2966().getName(), String.CASE_INSENSITIVE_ORDER);

    private final class_310 field_2155;
    private class_2561 field_2153;
    private class_2561 field_2154;

    public class_355(class_310 client) {
        this.field_2155 = client;
    }

    /** The name a player is listed under: the profile name as the team shows it. */
    public class_2561 method_1918(class_640 entry) {
        String name = entry.method_2966().getName();
        class_268 team = this.field_2155.field_1687.method_8428().method_1164(name);
        return this.method_27538(entry, class_268.method_1142(team, class_2561.method_43470(name)));
    }

    /** Spectators' names show in italics. */
    private class_2561 method_27538(class_640 entry, class_5250 name) {
        return entry.method_2958() == class_1934.field_9219 ? name.method_27692(class_124.field_1056) : name;
    }

    private List<class_640> method_48213() {
        return this.field_2155.method_1562().method_45732().stream().sorted(field_2156).limit(80L).toList();
    }

    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        List<class_640> entries = this.method_48213();
        int nameWidth = 0;
        for (class_640 entry : entries) {
            class_2561 name = this.method_1918(entry);
            nameWidth = Math.max(nameWidth, this.field_2155.field_1772.method_27525(name));
        }

        int count = entries.size();
        int rows = count;
        int columns;
        for (columns = 1; rows > 20; rows = (count + columns - 1) / columns) {
            ++columns;
        }

        boolean showHeads = this.field_2155.method_1542() || this.field_2155.method_1562().stubIsEncrypted();
        // Each column's width here counts only the head, the widest name and the 13 px ping slot;
        // the game also adds the width of the widest score when an objective is shown, so columns
        // here are narrower whenever scores would appear.
        int columnWidth = Math.min(columns * ((showHeads ? 9 : 0) + nameWidth + 13), scaledWindowWidth - 50) / columns;
        int left = scaledWindowWidth / 2 - (columnWidth * columns + (columns - 1) * 5) / 2;
        int y = 10;
        int width = columnWidth * columns + (columns - 1) * 5;
        class_2561 header = this.field_2154;
        List<class_5481> headerLines = null;
        if (header != null) {
            headerLines = this.field_2155.field_1772.method_1728(header, scaledWindowWidth - 50);
            for (class_5481 line : headerLines) {
                width = Math.max(width, this.field_2155.field_1772.method_30880(line));
            }
        }
        class_2561 footer = this.field_2153;
        List<class_5481> footerLines = null;
        if (footer != null) {
            footerLines = this.field_2155.field_1772.method_1728(footer, scaledWindowWidth - 50);
            for (class_5481 line : footerLines) {
                width = Math.max(width, this.field_2155.field_1772.method_30880(line));
            }
        }

        if (headerLines != null) {
            context.method_25294(scaledWindowWidth / 2 - width / 2 - 1, y - 1, scaledWindowWidth / 2 + width / 2 + 1, y + headerLines.size() * 9, Integer.MIN_VALUE);
            for (class_5481 line : headerLines) {
                int lineWidth = this.field_2155.field_1772.method_30880(line);
                context.method_51430(this.field_2155.field_1772, line, scaledWindowWidth / 2 - lineWidth / 2, y, -1, true);
                y += 9;
            }
            ++y;
        }

        context.method_25294(scaledWindowWidth / 2 - width / 2 - 1, y - 1, scaledWindowWidth / 2 + width / 2 + 1, y + rows * 9, Integer.MIN_VALUE);
        int rowColor = this.field_2155.field_1690.method_19344(553648127);

        for (int i = 0; i < count; ++i) {
            int column = i / rows;
            int row = i % rows;
            int x = left + column * columnWidth + column * 5;
            int rowY = y + row * 9;
            context.method_25294(x, rowY, x + columnWidth, rowY + 8, rowColor);
            class_640 entry = entries.get(i);
            GameProfile profile = entry.method_2966();
            if (showHeads) {
                boolean self = this.field_2155.field_1724 != null && profile.getId().equals(this.field_2155.field_1724.method_5667());
                boolean upsideDown = self && ("Dinnerbone".equals(profile.getName()) || "Grumm".equals(profile.getName()));
                class_7532.method_44445(context, entry.method_52810().comp_1626(), x, rowY, 8, self, upsideDown);
                x += 9;
            }

            context.method_27535(this.field_2155.field_1772, this.method_1918(entry), x, rowY, entry.method_2958() == class_1934.field_9219 ? -1862270977 : -1);
            this.method_1923(context, columnWidth, x - (showHeads ? 9 : 0), rowY, entry);
        }

        if (footerLines != null) {
            y += rows * 9 + 1;
            context.method_25294(scaledWindowWidth / 2 - width / 2 - 1, y - 1, scaledWindowWidth / 2 + width / 2 + 1, y + footerLines.size() * 9, Integer.MIN_VALUE);
            for (class_5481 line : footerLines) {
                int lineWidth = this.field_2155.field_1772.method_30880(line);
                context.method_51430(this.field_2155.field_1772, line, scaledWindowWidth / 2 - lineWidth / 2, y, -1, true);
                y += 9;
            }
        }
    }

    protected void method_1923(class_332 context, int width, int x, int y, class_640 entry) {
        class_2960 icon;
        int latency = entry.method_2959();
        if (latency < 0) {
            icon = field_45625;
        } else if (latency < 150) {
            icon = field_45630;
        } else if (latency < 300) {
            icon = field_45629;
        } else if (latency < 600) {
            icon = field_45628;
        } else if (latency < 1000) {
            icon = field_45627;
        } else {
            icon = field_45626;
        }
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 100.0F);
        context.method_52706(icon, x + width - 11, y, 10, 8);
        context.method_51448().method_22909();
    }

    public void method_1924(class_2561 footer) {
        this.field_2153 = footer;
    }

    public void method_1925(class_2561 header) {
        this.field_2154 = header;
    }
}
