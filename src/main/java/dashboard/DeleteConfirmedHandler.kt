package dashboard

/** Delete confirmed in the account's sheet: opens the delete-account screen, which sends the request. */
internal class DeleteConfirmedHandler(private val owner: ProfileFragment2) : () -> Unit {
    override fun invoke() = owner.navigateTo(DeleteAccountFragment())
}
