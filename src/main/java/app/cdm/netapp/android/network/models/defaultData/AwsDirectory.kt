package app.cdm.netapp.android.network.models.defaultData

/**
 * Where the app's images are served.
 */
data class AwsDirectory(
    val countriesFlagUrl: FlagUrl? = null,
    val appIcon: AppIcon? = null,
    val icons: Icons? = null
)
