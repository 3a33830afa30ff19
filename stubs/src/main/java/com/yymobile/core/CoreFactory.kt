package com.yymobile.core

/**
 * Stand-in for the app's core registry: the host registers each core's implementation at start,
 * and getCore gives one instance per core.
 */
object CoreFactory {
    private val coreClasses = HashMap<Class<*>, Class<*>>()
    private val cores = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    fun <T> registerCoreClass(core: Class<T>, implementation: Class<out T>) {
        coreClasses[core] = implementation
        cores.remove(core)
    }

    @JvmStatic
    @Synchronized
    fun <T> getCore(core: Class<T>): T = core.cast(cores.getOrPut(core) {
        (coreClasses[core] ?: throw IllegalStateException("no core registered for ${core.name}")).newInstance()
    })
}
