package dashboard

import android.os.Bundle

/**
 * Implements Function0 so an instance can be passed wherever a () -> Unit callback is expected.
 */
class ChatFragmentLauncher(val host: ProfileFragment2) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Falls back to the default title when the configured one is missing or empty
        val chatTitle = host.defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInProfile.takeIf { !it.isNullOrEmpty() } ?: "Chat with us"

        val chatFragment = ChatFragment()
        val arguments = Bundle()
        arguments.putString("chat_title", chatTitle)
        // Arguments are attached before navigateTo so the fragment receives its title.
        chatFragment.arguments = arguments
        host.navigateTo(chatFragment)
    }
}
