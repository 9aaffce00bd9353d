package dashboard

import kotlin.math.roundToInt

/** What the redeem screen keeps between openings. */
object RewardsSession {
    /** The points of the last redeem, shown again in the field. */
    var lastInputPoints: String = ""
}

/** [value] rounded to 2 decimals. */
fun roundValue(value: Float): Float = (value * 100).roundToInt() / 100f
