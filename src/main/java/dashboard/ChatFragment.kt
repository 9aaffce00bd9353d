/*
 * Shows the support chat screen: a title bar with a back button above the chat view that the
 * layout holds, and no loading or messaging in this class.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import api.ServiceLocator
import app.binding.ChatBinding
import app.cdm.netapp.android.R
import app.repository.coroutines.ApiServiceRepository
import app.viewmodel.WishlistViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import titlebar.TitleBarListener

/** The support chat: the title from the "chat_title" argument above the chat library's view (an empty chat here). */
class ChatFragment : BaseFragment<WishlistViewModel, ChatBinding, ApiServiceRepository>(), TitleBarListener {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ApiServiceRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = WishlistViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatBinding {
        // The layout root must be a FrameLayout, or the cast throws.
        val view = inflater.inflate(R.layout.fragment_chat, container, false) as FrameLayout
        // The binding is built by hand from ids looked up in the inflated view.
        return ChatBinding(view, view.findViewById(R.id.chat_frame), view.findViewById(R.id.chat_view),
            view.findViewById(R.id.back_icon), view.findViewById(R.id.ams_title_bar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty "chat_title" falls back to "Chat with us".
        binding.titleBar.setTitleBarHeading(arguments?.getString("chat_title").takeUnless { it.isNullOrEmpty() } ?: "Chat with us")
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
    }

    /**
     * Back goes through the base class handler.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onTextChanged(textValue: String) {}
}
