package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.Value

/** The wishlist's products. */
typealias WishlistProductDataResponse = ArrayList<Value>
