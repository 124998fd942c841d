// Stand-in for the HUD/config library's config tree: named nodes (a Property or a nested Tree), as
// read from a config file or built from a HUD's options, and the options' show conditions.
package org.melmevik.oneconfig.api.config.v1

class Tree {
    private val nodes = LinkedHashMap<String, Any>()
    private val conditions = LinkedHashMap<String, MutableList<String>>()

    /** The node under [name]: a [Property] or a [Tree]; null if there is none. */
    fun get(name: String): Any? = nodes[name]

    fun getProp(name: String): Property? = nodes[name] as? Property

    /** The options that must be on for [option] to show, as given to [showWhen]. */
    fun dependenciesOf(option: String): List<String> = conditions[option].orEmpty()

    internal fun put(name: String, node: Any) {
        nodes[name] = node
    }

    internal fun addCondition(condition: String, option: String) {
        conditions.getOrPut(option) { ArrayList() } += condition
    }
}

/** A value of the tree; read from a file it is a Boolean, Int, Long, Double, String, List or null. */
class Property internal constructor(private val read: () -> Any?) {
    fun get(): Any? = read()
}

/** [deps] show only while the option [cond] is on. */
fun Tree.showWhen(cond: String, vararg deps: String) {
    for (dep in deps) addCondition(cond, dep)
}
