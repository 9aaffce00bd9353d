package dashboard

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.repository.coroutines.DefaultErrorRepository
import base.BaseFragment
import databinding.ContentBinding
import viewmodel.DefaultDataViewModel

/**
 * The start's error screen, shown when the default data can't be loaded: its button loads it again
 * (or takes the stored copy offline) and writes to support.
 */
class DefaultDataFragment : BaseFragment<DefaultDataViewModel, ContentBinding, DefaultErrorRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = DefaultErrorRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = DefaultDataViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ContentBinding {
        val root = inflater.inflate(R.layout.content, container, false) as LinearLayout
        return ContentBinding(root, root.findViewById<Button>(R.id.btn_retry), root.findViewById<ProgressBar>(R.id.progress_bar))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnRetry.setOnClickListener(ClickHandler(this, 1))
    }

    /** The default data is in: the start goes on to home. */
    fun onDefaultDataLoaded(defaultData: DefaultData) {
        ApiData.saveDefaultData(requireContext(), defaultData)
        (activity as? BaseActivity)?.showHomeFragment()
    }
}
