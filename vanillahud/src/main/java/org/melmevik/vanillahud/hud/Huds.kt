/*
 * Holds one instance of each of the sixteen vanilla HUD types for the life of the process. Each
 * public property reads through HudTransform.live on every access instead of handing out the
 * stored field. The all property skips live and returns the stored instances themselves, in a new
 * array built on every read, so callers can change that array without touching the registry.
 */
package org.melmevik.vanillahud.hud

import org.melmevik.vanillahud.render.HudTransform

/**
 * Process-wide registry of every vanilla HUD.
 */
object Huds {
    /**
     * Each provider is built once, when the object first initializes, and all getters and all
     * share that one instance.
     */
    private val hotbarProvider = HotbarHud()
    private val healthProvider = HealthHud()
    private val armorProvider = ArmorHud()
    private val hungerProvider = HungerHud()
    private val airProvider = AirHud()
    private val experienceBarProvider = ExperienceBarHud()
    private val experienceLevelProvider = ExperienceLevelHud()
    private val actionBarProvider = ActionBarHud()
    private val heldItemTooltipProvider = HeldItemTooltipHud()
    private val titleProvider = TitleHud()
    private val subtitleProvider = SubtitleHud()
    private val scoreboardProvider = ScoreboardHud()
    private val tabListProvider = TabListHud()
    private val bossBarProvider = BossBarHud()
    private val statusEffectsProvider = StatusEffectsHud()
    /**
     * A new HUD needs a field here, a getter below and an entry in all, whose doc comment states
     * the count of 16.
     */
    private val closedCaptionsProvider = ClosedCaptionsHud()

    /**
     * The getter calls HudTransform.live again on each read, so code that needs the live form
     * should read the property rather than keep an earlier result.
     */
    val hotbar: HotbarHud
        get() = HudTransform.live(hotbarProvider)
    val health: HealthHud
        get() = HudTransform.live(healthProvider)
    val armor: ArmorHud
        get() = HudTransform.live(armorProvider)
    val hunger: HungerHud
        get() = HudTransform.live(hungerProvider)
    val air: AirHud
        get() = HudTransform.live(airProvider)
    val experienceBar: ExperienceBarHud
        get() = HudTransform.live(experienceBarProvider)
    val experienceLevel: ExperienceLevelHud
        get() = HudTransform.live(experienceLevelProvider)
    val actionBar: ActionBarHud
        get() = HudTransform.live(actionBarProvider)
    val heldItemTooltip: HeldItemTooltipHud
        get() = HudTransform.live(heldItemTooltipProvider)
    val title: TitleHud
        get() = HudTransform.live(titleProvider)
    val subtitle: SubtitleHud
        get() = HudTransform.live(subtitleProvider)
    val scoreboard: ScoreboardHud
        get() = HudTransform.live(scoreboardProvider)
    val tabList: TabListHud
        get() = HudTransform.live(tabListProvider)
    val bossBar: BossBarHud
        get() = HudTransform.live(bossBarProvider)
    val statusEffects: StatusEffectsHud
        get() = HudTransform.live(statusEffectsProvider)
    val closedCaptions: ClosedCaptionsHud
        get() = HudTransform.live(closedCaptionsProvider)

    /** All 16 HUDs. */
    val all: Array<VanillaHud>
        get() = arrayOf(
            hotbarProvider, healthProvider, armorProvider, hungerProvider, airProvider,
            experienceBarProvider, experienceLevelProvider,
            actionBarProvider, heldItemTooltipProvider,
            titleProvider, subtitleProvider, scoreboardProvider, tabListProvider,
            bossBarProvider, statusEffectsProvider, closedCaptionsProvider,
        )
}
