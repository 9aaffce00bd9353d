package app.repository.coroutines

/**
 * Only the endpoint varies, and the headers are built without arguments.
 */
suspend fun FieldEditorRepository.getCheckoutFields(
    endpoint: String
): Lce<OrderFields> = safeCallSuspend {
    apiInterface.getCheckoutFields(endpoint,
        headers = buildHeaders())
}
