package dashboard

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import work.util.AppFonts
import dashboard.EditProfileFragment2 as ConverterFragment

/**
 * Reads lastNameText.value, so the text updates whenever that state changes.
 */
@Composable
fun LastNameFieldContent(theme:ConverterFragment,lastNameText: MutableState<String>) {


    Text(
        text = lastNameText.value,
        color = theme.textColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFonts.defaultFamily
    )

}
