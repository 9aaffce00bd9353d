package dialogs

/** Told of the choice in a sign-out confirmation: sign out, or dismiss without signing out. */
interface SignOutCallback {
    fun onSignOut()
    fun onDismiss()
}
