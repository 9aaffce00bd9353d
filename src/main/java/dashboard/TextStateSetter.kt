package dashboard

import s0.h1_2

class TextStateSetter(val s: h1_2<String>) : (String) -> Unit {
    /**
     * Each call overwrites s.value, so the last string wins.
     */
    override fun invoke(p1: String) { s.value = p1 }
}
