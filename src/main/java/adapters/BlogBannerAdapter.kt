package adapters

import app.cdm.netapp.android.network.models.asyncDashboard.Value

/** The pages of the home post banner (a ViewPager2): full-size post tiles. */
class BlogBannerAdapter(posts: List<Value>, onClick: (Value) -> Unit) : BlogsAdapter(posts, true, onClick)
