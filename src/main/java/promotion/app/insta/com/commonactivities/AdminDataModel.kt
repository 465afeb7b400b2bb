/*
 * Holds one order's fields, each nullable because database values may be missing.
 */
package promotion.app.insta.com.commonactivities

data class AdminDataModel (
    val appUrl: String?,
    val email: String?,
    val date: String?,
    val product: String?
)
