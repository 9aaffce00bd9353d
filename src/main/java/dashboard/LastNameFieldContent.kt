/*
 * Shows the current value of the given state as medium-weight text in the fragment's text colour
 * and the app's default font; changing the state recomposes it.
 */
package dashboard

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import work.util.AppFonts

@Composable
fun LastNameFieldContent(fragment:EditProfileFragment2,lastNameText: MutableState<String>) {


    Text(
        text = lastNameText.value,
        color = fragment.textColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFonts.defaultFamily
    )

}
