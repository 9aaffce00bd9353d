package app.layout

import androidx.viewbinding.ViewBinding

/**
 * A screen's view binding, the type GalleryFragment's createBinding returns.
 */
interface LayoutBinding : ViewBinding
