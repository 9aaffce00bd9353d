/*
 * Shows the page list view as a LazyColumn inside a Box that supports pull to refresh. A
 * remembered refreshing flag feeds the pull refresh state, and ReloadAction sets and clears that
 * flag while it reloads. The indicator is drawn only when the view allows refreshing. The leading
 * and trailing modifier refs are passed down through PageListLazyContent to every row.
 */
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

class PageListComposable(
    val view: AMSPageListComposeView,
    private val leading: Ref.ObjectRef<Modifier>,
    private val trailing: Ref.ObjectRef<Modifier>
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // The flag survives recomposition through remember. ReloadAction sets it to true and back
        // to false within one synchronous call.
        val refreshing = remember { mutableStateOf(value = false) }
        val pullRefreshState = rememberPullRefreshState(
            refreshing.value,
            ReloadAction(view = view, refreshing = refreshing)
        )
        // Modifier order: the background fills the whole box, 10 dp of padding is added at top and
        // bottom, and pullRefresh watches gestures inside that padding.
        Box(
            modifier = Modifier
                .background(view.listBackground)
                .padding(0.dp, 10.dp, 0.dp, 10.dp)
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            // The 100 dp bottom content padding adds scrollable space after the last row.
            LazyColumn(
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 100.dp),
                content = PageListLazyContent(view, leading, trailing)
            )
            // The pullRefresh gesture stays attached even when canRefresh is false. In that case
            // only the indicator is left out, and ReloadAction does nothing.
            if (view.canRefresh) PullRefreshIndicator(
                refreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
