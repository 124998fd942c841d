// Stand-in for the game's living entity (class_1309): health, absorption, attributes (max health,
// armor), status effects and held items. Concrete here, so a scene can make a living mount.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private float health;
    private float absorption;
    private final Map<class_6880<class_1320>, Double> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    public class_1309(class_1937 world) {
        super(world);
        this.health = this.method_6063();
    }

    public float method_6032() {
        return this.health;
    }

    /** Sets the health, kept within 0..max health. */
    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.method_6063()));
    }

    public float method_6063() {
        return (float) this.method_45325(class_5134.field_23716);
    }

    public float method_6067() {
        return this.absorption;
    }

    public void method_6073(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        Double value = this.attributes.get(attribute);
        return value != null ? value : attribute.comp_349().method_6169();
    }

    /** Stand-in only: sets an attribute's value (the game sets its instance's base value). */
    public void stubAttribute(class_6880<class_1320> attribute, double value) {
        this.attributes.put(attribute, value);
    }

    /** Armor points: the armor attribute, rounded down. */
    public int method_6096() {
        return (int) Math.floor(this.method_45325(class_5134.field_23724));
    }

    @Override
    public boolean method_5805() {
        return this.health > 0.0F;
    }

    public Collection<class_1293> method_6026() {
        return Collections.unmodifiableCollection(this.effects.values());
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return this.effects.containsKey(effect);
    }

    /** Adds the effect, replacing one of the same type. */
    public boolean method_6092(class_1293 effect) {
        this.effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1799 method_6079() {
        return class_1799.field_8037;
    }
}
