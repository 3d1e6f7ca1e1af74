package unified.vpn.sdk

import okhttp3.Interceptor

/**
 * Class, that serves application configuration.
 */
interface Config {

    /**
     * Ok http client interceptor, use it to make api calls (manually executed).
     */
    val tokenInterceptor: Interceptor

    /**
     * Updates remote configuration.
     * @param params Some key-values will be transferred as a request params.
     */
    fun update(params: Map<String, String>)

    /**
     * Gets application configuration.
     *
     * Method can be used in coroutine scope.
     * @param params Some key-values will be transferred as a request params.
     */
    suspend fun fetch(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ): SectionList?

    /**
     * Gets application configuration, delivering the result to [sectionCallback].
     */
    fun start(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>,
        sectionCallback: Callback<SectionList>
    )

    /**
     * Stops delivering configuration to [sectionCallback].
     */
    fun stop(sectionCallback: Callback<SectionList>)

    /**
     * Saves the config from json string.
     */
    fun saveEmbeddedConfig(embeddedConfig: String)

    /**
     * Saves the debug config from json string.
     */
    fun saveDebugConfig(debugConfig: String)

    /**
     * Clears saved configs.
     */
    @Deprecated("Function will be removed in 5.0.0")
    fun clearConfigs()

    /**
     * Resets configuration.
     */
    fun reset()
}
