/*
 * Pairs a mutable selectedImage Int with an ArrayList of the asyncDashboard package's Image type,
 * not this package's Image.
 */
package app.cdm.netapp.android.network.models.productDetail

class ProductDetailsImageModel(
    var selectedImage: Int,
    var imagesList: ArrayList<app.cdm.netapp.android.network.models.asyncDashboard.Image>
)
