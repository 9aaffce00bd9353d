package dashboard

import app.viewmodel.HomeViewModel
import app.repository.coroutines.HomeRepository
import app.binding.DashboardBinding
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import base.BaseFragment
import base.BindingListAdapter
import theme.activeOpacity
import theme.backgroundColor
import theme.cardColor
import theme.sectionColor
import titlebar.TitleBarListener
import app.viewmodel.DashboardViewModel

/**
 * Fragment that also handles title-bar and click callbacks. The view model is shared at activity
 * scope, not owned by the fragment.
 */
class DashboardFragment :
    BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(),
    TitleBarListener,
    View.OnClickListener {
    /**
     * The lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var valueAdapter: BindingListAdapter<Value>

    private lateinit var cartAdapter: BindingListAdapter<CartProductItem>

    private lateinit var primaryLayout: RelativeLayout

    private lateinit var secondaryLayout: RelativeLayout

    private var isCartUpdating = false

    private var isLoading = false

    private lateinit var defaultData: DefaultData

    /**
     * Scoped to the hosting activity, so its state outlives this fragment and is shared with other
     * fragments of the same activity.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    /**
     * Draws only fixed-size colored blocks and reads no adapter, flag or view-model data. The
     * outer Column does not scroll; adding verticalScroll would give the lazy grid unbounded
     * height, which Compose rejects at runtime.
     */
    @Composable
    private fun Content() {
        // Color palette
        val cardColor = cardColor()
        val backgroundColor = backgroundColor()
        val sectionColor = sectionColor()

        // ---------- ROOT ---------------
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxSize(),
        ) {
            // --------- MAIN LAYOUT -----------------
            Column(modifier = Modifier) {
                // ---------------------------------------
                //              TOP CARD
                // ---------------------------------------
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(281.3.dp)
                        .background(cardColor)
                        .activeOpacity(),
                ) {}

                // ---------------------------------------
                //              SECTION
                // ---------------------------------------
                Column(modifier = Modifier.background(sectionColor)) {
                    // Title bar
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 23.3.dp, end = 0.dp, bottom = 24.dp)
                            .width(119.7.dp)
                            .height(11.3.dp)
                            .background(
                                color = cardColor,
                                shape = RoundedCornerShape(5.7.dp),
                            ).activeOpacity(),
                    ) {}

                    // Three-column grid
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                            .background(sectionColor),
                    ) {
                        // Three items in a three-column grid fill exactly one row, each cell a
                        // third of the width left after the 16dp end padding.
                        items(3) {
                            Box(modifier = Modifier.background(cardColor))
                        }
                    }
                }

                // ---------------------------------------
                //              LOWER TITLE BAR
                // ---------------------------------------
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 26.3.dp, end = 0.dp, bottom = 24.dp)
                        .width(152.dp)
                        .height(11.3.dp)
                        .background(
                            color = cardColor,
                            shape = RoundedCornerShape(5.7.dp),
                        ).activeOpacity(),
                ) {}
            }
        }
    }
}
