package unified.vpn.sdk

import org.json.JSONObject

/** Names a section of the configuration. */
class SectionDescriptor(val name: String)

/** The sections found, each a json object, by name. */
class SectionList(val sections: Map<String, JSONObject>)

/** Receives the result. */
fun interface Callback<T> {
    fun success(result: T)
}
