package base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a screen's view model (BaseFragment.onCreateView) with the screen's repository: through
 * the first constructor of the view model that takes the repository, the repository and the
 * application, or nothing.
 */
class ViewModelFactory(
    private val repository: BaseRepository,
    private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val arguments = arrayOf(repository, application)
        for (constructor in modelClass.constructors) {
            val types = constructor.parameterTypes
            if (types.size <= arguments.size && types.indices.all { types[it].isInstance(arguments[it]) }) {
                return modelClass.cast(constructor.newInstance(*arguments.copyOf(types.size)))!!
            }
        }
        throw IllegalArgumentException("${modelClass.name} takes no ${repository.javaClass.simpleName}")
    }
}
