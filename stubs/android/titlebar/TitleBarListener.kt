// Stand-in for the maker's UI library: the title bar's listener (AMSTitleBar reports its taps here).
package titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface TitleBarListener {
    fun onLeftButtonClick(button: AMSTitleBar.LeftButton)

    fun onRightButtonClick(button: AMSTitleBar.RightButton)

    /** The text of the search field, when the user submits it. */
    fun onTextChanged(textValue: String)

    /** The search field was tapped. Screens without search leave it empty. */
    fun onSearchClick() {}

    /** The heading was tapped. */
    fun onTitleClick() {}
}
