/*
 * Keeps debug, remote and embedded config as JSON strings and serves each named section from the
 * first of them that holds it. Update posts the params as a form to url through the token
 * interceptor, stores the reply as the remote config, then sends fresh sections to every
 * registered callback. Start registers its callback before updating, so that callback gets the
 * first result; stop unregisters it.
 */
package unified.vpn.sdk

import okhttp3.*
import org.json.JSONObject

/** Config that updates its remote part from [url]. */
class RemoteConfig(private val url: String, override val tokenInterceptor: Interceptor) : Config {

    // Debug, remote and embedded config: the order of lookup.
    private val configs = Array(3) { "{}" }
    /**
     * Keyed by callback, so starting the same callback again replaces its descriptors.
     */
    private val callbacks = mutableMapOf<Callback<SectionList>, List<SectionDescriptor>>()

    override fun update(params: Map<String, String>) {
        val body = FormBody.Builder().apply { params.forEach(::add) }.build()
        // The call blocks the calling thread, and a missing body throws.
        configs[1] = OkHttpClient.Builder().addInterceptor(tokenInterceptor).build()
            .newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()
        callbacks.forEach { (callback, descriptors) -> callback.success(sections(descriptors)) }
    }

    override suspend fun fetch(params: Map<String, String>, sectionDescriptors: List<SectionDescriptor>): SectionList {
        update(params)
        return sections(sectionDescriptors)
    }

    override fun start(params: Map<String, String>, sectionDescriptors: List<SectionDescriptor>, sectionCallback: Callback<SectionList>) {
        callbacks[sectionCallback] = sectionDescriptors
        update(params)
    }

    override fun stop(sectionCallback: Callback<SectionList>) { callbacks.remove(sectionCallback) }

    override fun saveEmbeddedConfig(embeddedConfig: String) { configs[2] = embeddedConfig }

    override fun saveDebugConfig(debugConfig: String) { configs[0] = debugConfig }

    @Deprecated("Function will be removed in 5.0.0")
    override fun clearConfigs() = configs.fill("{}")

    override fun reset() {
        clearConfigs()
        callbacks.clear()
    }

    /**
     * For example, if the debug config is {} and the remote config has "vpn", then "vpn" comes
     * from the remote config. A name found in none of the three is dropped.
     */
    private fun sections(descriptors: List<SectionDescriptor>) = SectionList(descriptors.mapNotNull { d ->
        configs.map(::JSONObject).firstNotNullOfOrNull { it.optJSONObject(d.name) }?.let { d.name to it }
    }.toMap())
}
