// Stand-in for the game's in-game HUD (class_329): draws each HUD element of the game in its order
// and place (hotbar, status bars, experience, held item name, status effects, boss bars, scoreboard
// sidebar, action bar, title and subtitle, tab list, captions), skipping what the game skips, and
// labels each element's draws in the draw log (class_332.stubElement). It owns the tab list, boss
// bar and captions overlays.
//
// Stand-in only (the runner and tests feed a scene; the game sets these from packets and ticks):
// stubActionBar(message, tinted, ticks), stubTitle(title, subtitle, fadeIn, stay, fadeOut,
// remaining), stubHeldItem(ticks) (the selected hotbar item, as the game's tick picks it),
// stubCaption(sound, soundSet, range) and stubBossBar(bar).
package net.minecraft;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Draws the HUD for one frame. method_1753 runs the element methods in order and sets a label with
 * stubElement before each one, so every later draw in the log is charged to the last label until
 * it returns to "none". The element methods read the client's player, game mode, world scoreboard
 * and options, plus the action bar, title and held item state, which in this class only the stub
 * setters fill.
 */
public class class_329 {
    private static final class_2960 field_45310 = class_2960.method_60656("hud/hotbar");
    private static final class_2960 field_45311 = class_2960.method_60656("hud/hotbar_selection");
    private static final class_2960 field_45312 = class_2960.method_60656("hud/hotbar_offhand_left");
    private static final class_2960 field_45317 = class_2960.method_60656("hud/armor_empty");
    private static final class_2960 field_45318 = class_2960.method_60656("hud/armor_half");
    private static final class_2960 field_45319 = class_2960.method_60656("hud/armor_full");
    private static final class_2960 field_45320 = class_2960.method_60656("hud/food_empty_hunger");
    private static final class_2960 field_45321 = class_2960.method_60656("hud/food_half_hunger");
    private static final class_2960 field_45322 = class_2960.method_60656("hud/food_full_hunger");
    private static final class_2960 field_45323 = class_2960.method_60656("hud/food_empty");
    private static final class_2960 field_45324 = class_2960.method_60656("hud/food_half");
    private static final class_2960 field_45325 = class_2960.method_60656("hud/food_full");
    private static final class_2960 field_45326 = class_2960.method_60656("hud/air");
    private static final class_2960 field_45327 = class_2960.method_60656("hud/air_bursting");
    private static final class_2960 field_45328 = class_2960.method_60656("hud/heart/vehicle_container");
    private static final class_2960 field_45329 = class_2960.method_60656("hud/heart/vehicle_full");
    private static final class_2960 field_45330 = class_2960.method_60656("hud/heart/vehicle_half");
    private static final class_2960 field_45331 = class_2960.method_60656("hud/experience_bar_background");
    private static final class_2960 field_45332 = class_2960.method_60656("hud/experience_bar_progress");
    private static final class_2960 field_45333 = class_2960.method_60656("hud/jump_bar_background");
    private static final class_2960 field_45334 = class_2960.method_60656("hud/effect_background_ambient");
    private static final class_2960 field_45335 = class_2960.method_60656("hud/effect_background");

    private final class_310 field_2035;
    private final class_5819 field_2034 = class_5819.method_43047();
    private final class_355 field_2015;
    private final class_337 field_2030;
    private final class_359 field_2027;
    /**
     * The game advances this counter every tick, but nothing here does, so it stays 0. The heart
     * and food randomness is always seeded with 0, and the regeneration lift always falls on the
     * first heart. Hunger shake fires on every frame once saturation is 0. A damage blink never
     * shows: 20 / 3 = 6, which is even.
     */
    private int field_2042;
    private class_2561 field_2018;
    /**
     * The game counts this down each tick, along with the title's field_2023 and the held-name
     * fade field_2040. Here they keep the value a stub setter gave, so each frame shows one fixed
     * point of the fade.
     */
    private int field_2041;
    private boolean field_2038;
    private int field_2040;
    private class_1799 field_2031 = class_1799.field_8037;
    private class_2561 field_2016;
    private class_2561 field_2039;
    private int field_2023;
    private int field_2037;
    private int field_2017;
    private int field_2036;
    private int field_2014;
    private int field_2033;
    private long field_2012;
    private long field_2032;

    public class_329(class_310 client) {
        this.field_2035 = client;
        this.field_2015 = new class_355(client);
        this.field_2030 = new class_337(client);
        this.field_2027 = new class_359(client);
    }

    /** Draws the whole HUD, element by element, in the game's order. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        // Unlike the game, this stub draws even when the HUD is hidden. It also leaves out the
        // vignette and other screen overlays, the crosshair, spectator menu, debug screen, chat
        // and sleep overlay.
        this.method_55805(context, tickCounter);
        context.stubElement("experience_level");
        this.method_56136(context, tickCounter);
        context.stubElement("status_effects");
        this.method_1765(context, tickCounter);
        context.stubElement("boss_bar");
        this.field_2030.method_1796(context);
        context.stubElement("scoreboard");
        this.method_55803(context, tickCounter);
        context.stubElement("action_bar");
        this.method_55800(context, tickCounter);
        context.stubElement("title");
        this.method_55801(context, tickCounter);
        context.stubElement("tab_list");
        this.method_55804(context, tickCounter);
        context.stubElement("captions");
        this.field_2027.method_1957(context);
        context.stubElement("none");
    }

    private void method_55805(class_332 context, class_9779 tickCounter) {
        boolean spectator = this.field_2035.field_1761.method_2920() == class_1934.field_9219;
        // In spectator mode the game draws the spectator menu in the hotbar's place and the
        // spectator HUD in place of the held item name; this stub draws nothing there.
        if (!spectator) {
            context.stubElement("hotbar");
            this.method_1759(context, tickCounter);
        }

        int x = context.method_51421() / 2 - 91;
        class_1316 mount = this.field_2035.field_1724.method_45773();
        context.stubElement("experience_bar");
        if (mount != null) {
            this.method_1752(context, x);
        } else if (this.method_56135()) {
            this.method_1754(context, x);
        }

        if (this.field_2035.field_1761.method_2908()) {
            this.method_1760(context);
        }

        context.stubElement("mount_health");
        this.method_1741(context);
        if (!spectator) {
            context.stubElement("held_item");
            this.method_1749(context);
        }
    }

    private boolean method_56135() {
        return this.field_2035.field_1724.method_45773() == null && this.field_2035.field_1761.method_2913();
    }

    // ----- hotbar -----

    private void method_1759(class_332 context, class_9779 tickCounter) {
        // The game takes the camera entity when it is a player, mirrors the offhand slot to the
        // right for a left main arm, and can add the attack indicator. This stub always uses the
        // local player, with the offhand slot on the left and no indicator.
        class_1657 player = this.method_1737();
        if (player != null) {
            class_1799 offhand = player.method_6079();
            int center = context.method_51421() / 2;
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, -90.0F);
            context.method_52706(field_45310, center - 91, context.method_51443() - 22, 182, 22);
            context.method_52706(field_45311, center - 91 - 1 + player.method_31548().field_7545 * 20, context.method_51443() - 22 - 1, 24, 23);
            if (!offhand.method_7960()) {
                context.method_52706(field_45312, center - 91 - 29, context.method_51443() - 23, 29, 24);
            }
            context.method_51448().method_22909();

            int seed = 1;
            for (int slot = 0; slot < 9; ++slot) {
                int slotX = center - 90 + slot * 20 + 2;
                int slotY = context.method_51443() - 16 - 3;
                this.method_1762(context, slotX, slotY, tickCounter, player, player.method_31548().method_5438(slot), seed++);
            }

            if (!offhand.method_7960()) {
                int slotY = context.method_51443() - 16 - 3;
                this.method_1762(context, center - 91 - 26, slotY, tickCounter, player, offhand, seed++);
            }
        }
    }

    private void method_1762(class_332 context, int x, int y, class_9779 tickCounter, class_1657 player, class_1799 stack, int seed) {
        if (!stack.method_7960()) {
            // The game squashes a stack that was just picked up, by its bobbing animation time,
            // before drawing it; this stub draws every stack at full size.
            context.method_51423(player, stack, x, y, seed);
            context.method_51431(this.method_1756(), stack, x, y);
        }
    }

    private class_1657 method_1737() {
        return this.field_2035.field_1724;
    }

    private class_327 method_1756() {
        return this.field_2035.field_1772;
    }

    // ----- experience -----

    private void method_1752(class_332 context, int x) {
        // The game's jump bar also fills with the mount's jump strength and shows a cooldown
        // sprite while the mount cannot jump; this stub draws only the empty background.
        context.method_52706(field_45333, x, context.method_51443() - 32 + 3, 182, 5);
    }

    public void method_1754(class_332 context, int x) {
        int progress = (int) (this.field_2035.field_1724.field_7510 * 183.0F);
        int y = context.method_51443() - 32 + 3;
        context.method_52706(field_45331, x, y, 182, 5);
        if (progress > 0) {
            context.method_52708(field_45332, 182, 5, 0, 0, x, y, progress, 5);
        }
    }

    private void method_56136(class_332 context, class_9779 tickCounter) {
        int level = this.field_2035.field_1724.field_7520;
        if (this.method_56135() && level > 0) {
            String text = level + "";
            int x = (context.method_51421() - this.method_1756().method_1727(text)) / 2;
            int y = context.method_51443() - 31 - 4;
            context.method_51433(this.method_1756(), text, x + 1, y, 0, false);
            context.method_51433(this.method_1756(), text, x - 1, y, 0, false);
            context.method_51433(this.method_1756(), text, x, y + 1, 0, false);
            context.method_51433(this.method_1756(), text, x, y - 1, 0, false);
            context.method_51433(this.method_1756(), text, x, y, 8453920, false);
        }
    }

    // ----- health, armor, food, air -----

    private void method_1760(class_332 context) {
        class_1657 player = this.method_1737();
        if (player != null) {
            int health = (int) Math.ceil(player.method_6032());
            boolean blinking = this.field_2032 > (long) this.field_2042 && (this.field_2032 - (long) this.field_2042) / 3L % 2L == 1L;
            long now = System.currentTimeMillis();
            // The game starts this 20-tick blink only while the player's hurt cooldown
            // (timeUntilRegen) is above 0, and starts a 10-tick blink on healing. Here any drop in
            // health starts the blink, and healing starts none.
            if (health < this.field_2014) {
                this.field_2012 = now;
                this.field_2032 = (long) (this.field_2042 + 20);
            }
            if (now - this.field_2012 > 1000L) {
                this.field_2033 = health;
                this.field_2012 = now;
            }
            this.field_2014 = health;
            int shownHealth = this.field_2033;
            this.field_2034.method_43052((long) (this.field_2042 * 312871));
            int left = context.method_51421() / 2 - 91;
            int right = context.method_51421() / 2 + 91;
            int bottom = context.method_51443() - 39;
            float maxHealth = Math.max((float) player.method_45325(class_5134.field_23716), (float) Math.max(shownHealth, health));
            int absorption = (int) Math.ceil(player.method_6067());
            int rows = (int) Math.ceil((maxHealth + (float) absorption) / 2.0F / 10.0F);
            int rowHeight = Math.max(10 - (rows - 2), 3);
            int rightTop = bottom - 10;
            int regenerating = -1;
            if (player.method_6059(class_1294.field_5924)) {
                regenerating = this.field_2042 % (int) Math.ceil(maxHealth + 5.0F);
            }

            context.stubElement("armor");
            method_58478(context, player, bottom, rows, rowHeight, left);
            context.stubElement("health");
            this.method_37298(context, player, left, bottom, rowHeight, regenerating, maxHealth, health, shownHealth, absorption, blinking);
            class_1309 mount = this.method_1734();
            int mountHearts = this.method_1744(mount);
            if (mountHearts == 0) {
                context.stubElement("food");
                this.method_58477(context, player, bottom, right);
                rightTop -= 10;
            }

            context.stubElement("air");
            int maxAir = player.method_5748();
            int air = Math.min(player.method_5669(), maxAir);
            if (player.method_5777(class_3486.field_15517) || air < maxAir) {
                int mountRows = this.method_1733(mountHearts) - 1;
                rightTop -= mountRows * 10;
                int full = (int) Math.ceil((double) (air - 2) * 10.0 / (double) maxAir);
                int bursting = (int) Math.ceil((double) air * 10.0 / (double) maxAir) - full;
                for (int i = 0; i < full + bursting; ++i) {
                    if (i < full) {
                        context.method_52706(field_45326, right - i * 8 - 9, rightTop, 9, 9);
                    } else {
                        context.method_52706(field_45327, right - i * 8 - 9, rightTop, 9, 9);
                    }
                }
            }
        }
    }

    private static void method_58478(class_332 context, class_1657 player, int bottom, int rows, int rowHeight, int left) {
        int armor = player.method_6096();
        if (armor > 0) {
            int y = bottom - (rows - 1) * rowHeight - 10;
            for (int i = 0; i < 10; ++i) {
                int x = left + i * 8;
                if (i * 2 + 1 < armor) {
                    context.method_52706(field_45319, x, y, 9, 9);
                }
                if (i * 2 + 1 == armor) {
                    context.method_52706(field_45318, x, y, 9, 9);
                }
                if (i * 2 + 1 > armor) {
                    context.method_52706(field_45317, x, y, 9, 9);
                }
            }
        }
    }

    private void method_37298(class_332 context, class_1657 player, int x, int y, int lines, int regeneratingHeartIndex, float maxHealth, int lastHealth, int health, int absorption, boolean blinking) {
        class_6411 type = class_6411.method_37304(player);
        boolean hardcore = player.method_37908().stubIsHardcore();
        int hearts = (int) Math.ceil((double) maxHealth / 2.0);
        int absorptionHearts = (int) Math.ceil((double) absorption / 2.0);
        int healthHalves = hearts * 2;

        for (int i = hearts + absorptionHearts - 1; i >= 0; --i) {
            int row = i / 10;
            int column = i % 10;
            int heartX = x + column * 8;
            int heartY = y - row * lines;
            if (lastHealth + absorption <= 4) {
                heartY += this.field_2034.method_43048(2);
            }
            if (i < hearts && i == regeneratingHeartIndex) {
                heartY -= 2;
            }

            this.method_37299(context, class_6411.field_33945, heartX, heartY, hardcore, blinking, false);
            int half = i * 2;
            boolean isAbsorption = i >= hearts;
            if (isAbsorption) {
                int absorptionHalf = half - healthHalves;
                if (absorptionHalf < absorption) {
                    boolean halfHeart = absorptionHalf + 1 == absorption;
                    this.method_37299(context, type == class_6411.field_33948 ? type : class_6411.field_33951, heartX, heartY, hardcore, false, halfHeart);
                }
            }
            if (blinking && half < health) {
                boolean halfHeart = half + 1 == health;
                this.method_37299(context, type, heartX, heartY, hardcore, true, halfHeart);
            }
            if (half < lastHealth) {
                boolean halfHeart = half + 1 == lastHealth;
                this.method_37299(context, type, heartX, heartY, hardcore, false, halfHeart);
            }
        }
    }

    private void method_37299(class_332 context, class_6411 type, int x, int y, boolean hardcore, boolean blinking, boolean half) {
        context.method_52706(type.method_37303(hardcore, half, blinking), x, y, 9, 9);
    }

    private void method_58477(class_332 context, class_1657 player, int top, int right) {
        class_1702 hunger = player.method_7344();
        int food = hunger.method_7586();
        for (int i = 0; i < 10; ++i) {
            int y = top;
            class_2960 empty;
            class_2960 half;
            class_2960 full;
            if (player.method_6059(class_1294.field_5903)) {
                empty = field_45320;
                half = field_45321;
                full = field_45322;
            } else {
                empty = field_45323;
                half = field_45324;
                full = field_45325;
            }
            if (player.method_7344().method_7589() <= 0.0F && this.field_2042 % (food * 3 + 1) == 0) {
                y = top + (this.field_2034.method_43048(3) - 1);
            }
            int x = right - i * 8 - 9;
            context.method_52706(empty, x, y, 9, 9);
            if (i * 2 + 1 < food) {
                context.method_52706(full, x, y, 9, 9);
            }
            if (i * 2 + 1 == food) {
                context.method_52706(half, x, y, 9, 9);
            }
        }
    }

    private class_1309 method_1734() {
        class_1657 player = this.method_1737();
        if (player != null) {
            class_1297 vehicle = player.method_5854();
            if (vehicle instanceof class_1309 living) {
                return living;
            }
        }
        return null;
    }

    private int method_1744(class_1309 mount) {
        if (mount != null && mount.method_5805()) {
            float maxHealth = mount.method_6063();
            int hearts = (int) (maxHealth + 0.5F) / 2;
            return Math.min(hearts, 30);
        }
        return 0;
    }

    private int method_1733(int hearts) {
        return (int) Math.ceil((double) hearts / 10.0);
    }

    private void method_1741(class_332 context) {
        class_1309 mount = this.method_1734();
        if (mount != null) {
            int hearts = this.method_1744(mount);
            if (hearts != 0) {
                int health = (int) Math.ceil((double) mount.method_6032());
                int bottom = context.method_51443() - 39;
                int right = context.method_51421() / 2 + 91;
                int y = bottom;
                for (int drawn = 0; hearts > 0; drawn += 20) {
                    int inRow = Math.min(hearts, 10);
                    hearts -= inRow;
                    for (int i = 0; i < inRow; ++i) {
                        int x = right - i * 8 - 9;
                        context.method_52706(field_45328, x, y, 9, 9);
                        if (i * 2 + 1 + drawn < health) {
                            context.method_52706(field_45329, x, y, 9, 9);
                        }
                        if (i * 2 + 1 + drawn == health) {
                            context.method_52706(field_45330, x, y, 9, 9);
                        }
                    }
                    y -= 10;
                }
            }
        }
    }

    // ----- held item name -----

    private void method_1749(class_332 context) {
        if (this.field_2040 > 0 && !this.field_2031.method_7960()) {
            // The game colours the name by the item's rarity and italicises a custom name; this
            // stub draws the name with only the styles it already carries.
            class_5250 name = class_2561.method_43473().method_10852(this.field_2031.method_7964());
            int width = this.method_1756().method_27525(name);
            int x = (context.method_51421() - width) / 2;
            int y = context.method_51443() - 59;
            if (!this.field_2035.field_1761.method_2908()) {
                y += 14;
            }
            int alpha = (int) ((float) this.field_2040 * 256.0F / 10.0F);
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha > 0) {
                context.method_60649(this.method_1756(), name, x, y, width, alpha << 24 | 0xFFFFFF);
            }
        }
    }

    // ----- status effects -----

    private void method_1765(class_332 context, class_9779 tickCounter) {
        Collection<class_1293> effects = this.field_2035.field_1724.method_6026();
        if (!effects.isEmpty()) {
            int beneficial = 0;
            int harmful = 0;
            class_4074 sprites = this.field_2035.method_18505();
            List<Runnable> icons = new ArrayList<>(effects.size());

            // The game hides these icons while an inventory screen shows its own effect list and
            // sorts the effects in reverse natural order before placing them. This stub places
            // them in the collection's own order and never hides them.
            for (class_1293 effect : effects) {
                class_6880<class_1291> type = effect.method_5579();
                if (effect.method_5592()) {
                    int x = context.method_51421();
                    int y = 1;
                    if (type.comp_349().method_5573()) {
                        ++beneficial;
                        x -= 25 * beneficial;
                    } else {
                        ++harmful;
                        x -= 25 * harmful;
                        y += 26;
                    }

                    float alpha = 1.0F;
                    if (effect.method_5591()) {
                        context.method_52706(field_45334, x, y, 24, 24);
                    } else {
                        context.method_52706(field_45335, x, y, 24, 24);
                        if (effect.method_48557(200)) {
                            int duration = effect.method_5584();
                            int fading = 10 - duration / 20;
                            alpha = Math.min(Math.max((float) duration / 10.0F / 5.0F * 0.5F, 0.0F), 0.5F)
                                + (float) Math.cos((float) duration * (float) Math.PI / 5.0F) * Math.min(Math.max((float) fading / 10.0F * 0.25F, 0.0F), 0.25F);
                        }
                    }

                    class_1058 sprite = sprites.method_18663(type);
                    int iconX = x;
                    int iconY = y;
                    float iconAlpha = alpha;
                    icons.add(() -> {
                        context.method_51422(1.0F, 1.0F, 1.0F, iconAlpha);
                        context.method_25298(iconX + 3, iconY + 3, 0, 18, 18, sprite);
                        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
                    });
                }
            }

            icons.forEach(Runnable::run);
        }
    }

    // ----- scoreboard sidebar -----

    private void method_55803(class_332 context, class_9779 tickCounter) {
        class_269 scoreboard = this.field_2035.field_1687.method_8428();
        class_266 teamObjective = null;
        class_268 team = scoreboard.method_1164(this.field_2035.field_1724.method_5820());
        if (team != null) {
            class_8646 slot = class_8646.method_52622(team.method_1202());
            if (slot != null) {
                teamObjective = scoreboard.method_1189(slot);
            }
        }
        class_266 objective = teamObjective != null ? teamObjective : scoreboard.method_1189(class_8646.field_45158);
        if (objective != null) {
            this.method_1757(context, objective);
        }
    }

    private void method_1757(class_332 context, class_266 objective) {
        class_269 scoreboard = objective.method_1117();
        class_9022 numberFormat = objective.method_55380(class_9025.field_47567);
        SidebarRow[] rows = scoreboard.method_1184(objective).stream()
            .filter(score -> !score.method_1129().startsWith("#"))
            .sorted(Comparator.comparingInt(class_267::method_1126).reversed()
                .thenComparing(class_267::method_1129, String.CASE_INSENSITIVE_ORDER))
            .limit(15L)
            .map(score -> {
                // The game names a row by the score's own display name when it has one, and
                // formats the points with the score's own number format ahead of the objective's.
                // Here every row uses the holder name and the objective's format.
                class_268 team = scoreboard.method_1164(score.method_1129());
                class_2561 name = class_268.method_1142(team, class_2561.method_43470(score.method_1129()));
                class_2561 points = numberFormat.method_55425(score.method_1126());
                return new SidebarRow(name, points, this.method_1756().method_27525(points));
            })
            .toArray(SidebarRow[]::new);
        class_2561 title = objective.method_1114();
        int titleWidth = this.method_1756().method_27525(title);
        int width = titleWidth;
        int separator = this.method_1756().method_1727(": ");
        for (SidebarRow row : rows) {
            width = Math.max(width, this.method_1756().method_27525(row.name()) + (row.pointsWidth() > 0 ? separator + row.pointsWidth() : 0));
        }
        this.method_55440(context, rows, title, titleWidth, width);
    }

    /** Draws the sidebar: title and body backgrounds, the title, then each row's name and points. */
    private void method_55440(class_332 context, SidebarRow[] rows, class_2561 title, int titleWidth, int width) {
        int count = rows.length;
        int height = count * 9;
        int bottom = context.method_51443() / 2 + height / 3;
        int left = context.method_51421() - width - 3;
        int right = context.method_51421() - 3 + 2;
        int bodyColor = this.field_2035.field_1690.method_19345(0.3F);
        int titleColor = this.field_2035.field_1690.method_19345(0.4F);
        int top = bottom - count * 9;
        context.method_25294(left - 2, top - 9 - 1, right, top - 1, titleColor);
        context.method_25294(left - 2, top - 1, right, bottom, bodyColor);
        context.method_51439(this.method_1756(), title, left + width / 2 - titleWidth / 2, top - 9, -1, false);

        for (int i = 0; i < count; ++i) {
            SidebarRow row = rows[i];
            int y = bottom - (count - i) * 9;
            context.method_51439(this.method_1756(), row.name(), left, y, -1, false);
            context.method_51439(this.method_1756(), row.points(), right - row.pointsWidth(), y, -1, false);
        }
    }

    /** One sidebar row: the holder's name, its points as formatted, and their width. */
    private record SidebarRow(class_2561 name, class_2561 points, int pointsWidth) {
    }

    // ----- action bar, title -----

    private void method_55800(class_332 context, class_9779 tickCounter) {
        class_327 font = this.method_1756();
        if (this.field_2018 != null && this.field_2041 > 0) {
            float remaining = (float) this.field_2041 - tickCounter.method_60637(false);
            int alpha = (int) (remaining * 255.0F / 20.0F);
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha > 8) {
                context.method_51448().method_22903();
                context.method_51448().method_46416((float) (context.method_51421() / 2), (float) (context.method_51443() - 68), 0.0F);
                int color;
                if (this.field_2038) {
                    color = alpha << 24 | Color.HSBtoRGB(remaining / 50.0F, 0.7F, 0.6F) & 0xFFFFFF;
                } else {
                    color = alpha << 24 | 0xFFFFFF;
                }
                int width = font.method_27525(this.field_2018);
                context.method_60649(font, this.field_2018, -width / 2, -4, width, color);
                context.method_51448().method_22909();
            }
        }
    }

    private void method_55801(class_332 context, class_9779 tickCounter) {
        if (this.field_2016 != null && this.field_2023 > 0) {
            class_327 font = this.method_1756();
            float remaining = (float) this.field_2023 - tickCounter.method_60637(false);
            int alpha = 255;
            if (this.field_2023 > this.field_2036 + this.field_2017) {
                float shown = (float) (this.field_2037 + this.field_2017 + this.field_2036) - remaining;
                alpha = (int) (shown * 255.0F / (float) this.field_2037);
            }
            if (this.field_2023 <= this.field_2036) {
                alpha = (int) (remaining * 255.0F / (float) this.field_2036);
            }
            alpha = Math.min(Math.max(alpha, 0), 255);
            if (alpha > 8) {
                context.method_51448().method_22903();
                context.method_51448().method_46416((float) (context.method_51421() / 2), (float) (context.method_51443() / 2), 0.0F);
                context.method_51448().method_22903();
                context.method_51448().method_22905(4.0F, 4.0F, 4.0F);
                int titleWidth = font.method_27525(this.field_2016);
                int color = alpha << 24 | 0xFFFFFF;
                context.stubElement("title");
                context.method_60649(font, this.field_2016, -titleWidth / 2, -10, titleWidth, color);
                context.method_51448().method_22909();
                if (this.field_2039 != null) {
                    context.method_51448().method_22903();
                    context.method_51448().method_22905(2.0F, 2.0F, 2.0F);
                    int subtitleWidth = font.method_27525(this.field_2039);
                    context.stubElement("subtitle");
                    context.method_60649(font, this.field_2039, -subtitleWidth / 2, 5, subtitleWidth, color);
                    context.method_51448().method_22909();
                }
                context.method_51448().method_22909();
                // A hook may let only one of the two lines through; what it draws after this method
                // stays under that line's label.
                context.stubElement(context.stubTextElement());
            }
        }
    }

    // ----- tab list -----

    private void method_55804(class_332 context, class_9779 tickCounter) {
        class_269 scoreboard = this.field_2035.field_1687.method_8428();
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (this.field_2035.field_1690.field_1907.method_1434()
            && !(this.field_2035.method_1542() && this.field_2035.method_1562().method_45732().size() <= 1 && objective == null)) {
            this.field_2015.method_1919(context, context.method_51421(), scoreboard, objective);
        }
    }

    // ----- overlays -----

    /** The tab list (its header and footer are set on it). */
    public class_355 method_1750() {
        return this.field_2015;
    }

    /** The boss bar overlay. */
    public class_337 method_1740() {
        return this.field_2030;
    }

    // ----- stand-in only -----

    /** Stand-in only: shows {@code message} above the hotbar for {@code ticks} more ticks (rainbow if tinted). */
    public void stubActionBar(class_2561 message, boolean tinted, int ticks) {
        this.field_2018 = message;
        this.field_2038 = tinted;
        this.field_2041 = ticks;
    }

    /**
     * Stand-in only: shows a title and subtitle (null for none) with the given fade-in, stay and
     * fade-out ticks, {@code remaining} ticks before it is gone (fade-out + stay shows it fully).
     */
    public void stubTitle(class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut, int remaining) {
        this.field_2016 = title;
        this.field_2039 = subtitle;
        this.field_2037 = fadeIn;
        this.field_2017 = stay;
        this.field_2036 = fadeOut;
        this.field_2023 = remaining;
    }

    /**
     * Stand-in only: highlights the selected hotbar item's name for {@code ticks} more ticks, as the
     * game's tick does when the selection changes (none while the selected slot is empty).
     */
    public void stubHeldItem(int ticks) {
        class_1799 selected = this.field_2035.field_1724.method_31548().method_7391();
        this.field_2040 = selected.method_7960() ? 0 : ticks;
        this.field_2031 = selected;
    }

    /** Stand-in only: a sound with a subtitle was heard; the captions overlay takes it. */
    public void stubCaption(class_1113 sound, class_1146 soundSet, float range) {
        this.field_2027.method_4884(sound, soundSet, range);
    }

    /** Stand-in only: shows a boss bar, through the boss bar overlay. */
    public void stubBossBar(class_345 bar) {
        this.field_2030.stubAdd(bar);
    }

    /** The heart kinds, each with its sprites. */
    public enum class_6411 {
        field_33945("container"),
        field_33946("full"),
        field_33947("poisoned"),
        field_33948("withered"),
        field_33951("absorbing");

        private final String name;

        class_6411(String name) {
            this.name = name;
        }

        /** The sprite of this heart kind: hardcore or not, half or whole, blinking or not. */
        public class_2960 method_37303(boolean hardcore, boolean half, boolean blinking) {
            if (this == field_33945) {
                return class_2960.method_60656("hud/heart/container" + (hardcore ? "_hardcore" : "") + (blinking ? "_blinking" : ""));
            }
            String prefix = this == field_33946 ? "" : this.name + "_";
            return class_2960.method_60656("hud/heart/" + prefix + (hardcore ? "hardcore_" : "") + (half ? "half" : "full") + (blinking ? "_blinking" : ""));
        }

        /** The kind of the player's own hearts: poisoned, withered or plain. */
        static class_6411 method_37304(class_1657 player) {
            // The game also gives frozen hearts to a player freezing in powder snow, a kind this
            // enum lacks.
            if (player.method_6059(class_1294.field_5899)) {
                return field_33947;
            }
            if (player.method_6059(class_1294.field_5920)) {
                return field_33948;
            }
            return field_33946;
        }
    }
}
