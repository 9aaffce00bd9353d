/*
 * Keeps fixed references to a chat screen's views: a FrameLayout root, an inner frame, the chat
 * view, a back icon and a title bar, all handed in already built.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.chatlibrary.AMSChatViewImpl;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class ChatBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    public final FrameLayout chatFrame;

    /** Chat view. */
    public final AMSChatViewImpl chatView;

    public final ImageView backIcon;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /**
     * Copies each argument into the field of the same name with no checks, so a null argument
     * leaves that field null for good.
     */
    public ChatBinding(
            FrameLayout root,
            FrameLayout chatFrame,
            AMSChatViewImpl chatView,
            ImageView backIcon,
            AMSTitleBar titleBar) {
        this.root = root;
        this.chatFrame = chatFrame;
        this.chatView = chatView;
        this.backIcon = backIcon;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
