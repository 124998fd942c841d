// Stand-in for the HUD/config library's config storage: a HUD's options are its fields (up to Hud)
// annotated with an option annotation or @Include; they are saved to <configDir>/<hudId> as one JSON
// object, option name -> value, and loaded back from it.
package org.melmevik.oneconfig.internal

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.file.Files
import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.config.v1.Property
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.annotations.Color
import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Include
import org.melmevik.oneconfig.api.config.v1.annotations.RadioButton
import org.melmevik.oneconfig.api.config.v1.annotations.Slider
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.config.v1.annotations.Text
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudManager

internal object HudConfig {
    private val OPTION_ANNOTATIONS = listOf(
        Switch::class.java, Dropdown::class.java, RadioButton::class.java,
        Slider::class.java, Color::class.java, Text::class.java, Include::class.java,
    )

    private val gson = GsonBuilder()
        .setPrettyPrinting()
        .registerTypeAdapter(PolyColor::class.java, PolyColorJson)
        .create()

    /** The option fields of [hud], from its own class up to (not including) [Hud]; the field name is the option name. */
    private fun fields(hud: Hud): List<Field> {
        val fields = ArrayList<Field>()
        var type: Class<*> = hud.javaClass
        while (type != Hud::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                if (OPTION_ANNOTATIONS.none { field.isAnnotationPresent(it) }) continue
                // An option redeclared by a subclass is the subclass's.
                if (fields.any { it.name == field.name }) continue
                field.isAccessible = true
                fields += field
            }
            type = type.superclass
        }
        return fields
    }

    /** Sets an option through its Kotlin setter when it has one, else the field itself. */
    private fun set(hud: Hud, field: Field, value: Any?) {
        val setter = findMethod(hud.javaClass, "set" + field.name.replaceFirstChar { it.uppercase() }, field.type)
        if (setter == null) {
            field.set(hud, value)
            return
        }
        try {
            setter.invoke(hud, value)
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
    }

    private fun findMethod(start: Class<*>, name: String, vararg params: Class<*>): Method? {
        var type: Class<*>? = start
        while (type != null) {
            try {
                return type.getDeclaredMethod(name, *params).also { it.isAccessible = true }
            } catch (_: NoSuchMethodException) {
                type = type.superclass
            }
        }
        return null
    }

    fun load(hud: Hud) {
        val file = HudManager.configDir.resolve(hud.hudId)
        if (!Files.isRegularFile(file)) return
        val saved = Files.newBufferedReader(file).use { JsonParser.parseReader(it) }.asJsonObject
        for (field in fields(hud)) {
            val value = saved.get(field.name) ?: continue
            // A value of another type (such as a legacy form) leaves the option as it is.
            val converted = try {
                gson.fromJson<Any?>(value, field.genericType)
            } catch (e: RuntimeException) {
                continue
            }
            if (converted == null && field.type.isPrimitive) continue
            set(hud, field, converted)
        }
        val migrate = hud.javaClass.methods.firstOrNull {
            it.name == "migrateLoaded" && it.parameterTypes.contentEquals(arrayOf(Tree::class.java))
        } ?: return
        val changed = try {
            migrate.invoke(hud, tree(saved))
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
        if (changed == true) save(hud)
    }

    fun save(hud: Hud) {
        val json = JsonObject()
        for (field in fields(hud)) json.add(field.name, gson.toJsonTree(field.get(hud), field.genericType))
        val file = HudManager.configDir.resolve(hud.hudId)
        file.parent?.let { Files.createDirectories(it) }
        Files.newBufferedWriter(file).use { gson.toJson(json, it) }
    }

    /** The options of [hud] as a tree of live properties, with the dependencies the HUD declares. */
    fun options(hud: Hud): Tree {
        val tree = Tree()
        for (field in fields(hud)) tree.put(field.name, Property { field.get(hud) })
        // The HUD declares its show conditions in a member extension `Tree.addDependencies()`.
        findMethod(hud.javaClass, "addDependencies", Tree::class.java)?.let {
            try {
                it.invoke(hud, tree)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
        }
        return tree
    }

    /** A config file's object as a tree: objects become trees, everything else a property. */
    private fun tree(json: JsonObject): Tree {
        val tree = Tree()
        for ((name, value) in json.entrySet()) {
            tree.put(name, if (value.isJsonObject) tree(value.asJsonObject) else value(value).let { Property { it } })
        }
        return tree
    }

    private fun value(json: JsonElement): Any? = when {
        json.isJsonArray -> json.asJsonArray.map { if (it.isJsonObject) tree(it.asJsonObject) else value(it) }
        json.isJsonObject -> tree(json.asJsonObject)
        !json.isJsonPrimitive -> null
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> number(json.asString)
    }

    private fun number(text: String): Number {
        if (text.any { it == '.' || it == 'e' || it == 'E' }) return text.toDouble()
        val long = text.toLong()
        return if (long.toInt().toLong() == long) long.toInt() else long
    }

    /**
     * A colour is saved as its ARGB int; a chroma colour as `{"rgba": [r, g, b, a], "chroma": true,
     * "chromaSpeed": s}`, the tree form older configs used, which loads too (with "value" for "rgba").
     */
    private object PolyColorJson : JsonSerializer<PolyColor>, JsonDeserializer<PolyColor> {
        override fun serialize(src: PolyColor, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (!src.chroma) return JsonPrimitive(src.rawArgb)
            val argb = src.rawArgb
            return JsonObject().apply {
                add("rgba", JsonArray().apply {
                    add((argb shr 16) and 0xFF)
                    add((argb shr 8) and 0xFF)
                    add(argb and 0xFF)
                    add((argb ushr 24) and 0xFF)
                })
                addProperty("chroma", true)
                addProperty("chromaSpeed", src.chromaSpeed)
            }
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PolyColor {
            if (json.isJsonPrimitive) return PolyColor(json.asInt, false, 1f)
            val node = json.asJsonObject
            val rgba = (node.get("value") ?: node.get("rgba"))?.asJsonArray?.map { it.asInt }
            if (rgba == null || rgba.size != 4) throw JsonParseException("colour: $json")
            val color = PolyColor.rgba(rgba[0], rgba[1], rgba[2], rgba[3])
            val chroma = node.get("chroma")?.asBoolean ?: return color
            return color.withChroma(chroma, node.get("chromaSpeed")?.asFloat ?: color.chromaSpeed)
        }
    }
}
