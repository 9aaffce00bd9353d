package app.cdm.netapp.android.network.models.variations

import app.cdm.netapp.android.network.models.asyncDashboard.Value

/**
 * The variations of a product, a JSON array of products.
 */
class VariationsData : ArrayList<Value>()
