package common.network.client;

/**
 * The app's Retrofit client under the name these callers import: core.api.client.ApiClient.
 */
public class ApiClient extends core.api.client.ApiClient {
}
