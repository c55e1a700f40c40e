/*
 * Shows a grid of code types to create plus one text field whose content can be saved as a QR code
 * of URI type. Each text change is written into the validation map inherited from the base class,
 * and that map decides whether the create button is enabled. Saving inserts a Create record
 * through RoomDbHelper and opens the details screen, while tapping a grid cell opens the creation
 * screen for that type's category. The set and with methods store General, History, Create, type,
 * feature and listener on the base class and return the fragment, so the companion's instance can
 * chain them. Ads are initialised on every resume.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import st.ows.qrcode.R
import st.ows.qrcode.activities.creates.CreatesActivity
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.adapters.CreateAdapter
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentCreateBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.model.Type
import st.ows.qrcode.utils.Utils
import st.ows.qrcode.views.GridSpacingItemDecoration

class CreateFragment : BaseViewGroupDetails(), CreateAdapter.TypeSelectorListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CreateAdapter
    /**
     * The same list is given to the adapter and read in onClick, so a grid position indexes the
     * same Type in both.
     */
    private var types = Type().getList()

    private lateinit var binding: FragmentCreateBinding

    private fun addValidationForEditText() {
        // Puts the content field into the validation map with a null value so it exists before any
        // typing, while text changes are recorded under the edt_text key.
        validation[R.id.edt_content] = null
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCreateBinding.inflate(inflater, container, false)
        // Binding is assigned before initView and registerGlobalFlow run inside also, because both
        // read views from it, and the root is still returned.
        return binding.root.also {
            initView()
            registerGlobalFlow()
        }
    }

    private fun initView() {
        recyclerView = binding.recyclerview
        initRecycleView()
        handleCreate()
        // Starts disabled, so only a validation pass after a text change can enable it.
        binding.btnCreate.disable()
    }

    private fun handleCreate() {
        // The collector runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        binding.edtContent.textChanges().debounce(0L)
            .onEach {
                // Blank text such as three spaces is stored as null, so whitespace alone never
                // enables the button.
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_text] = it.toString()
                } else {
                    validation[R.id.edt_text] = null
                }
                validation()
            }.launchIn(lifecycleScope)

        binding.btnCreate.setOnClickListener {
            save()
        }

        binding.btnPaste.setOnClickListener {
            binding.edtContent.setText(getPastData())
        }

        addValidationForEditText()
    }

    // The create button is enabled as soon as any field holds a non-empty value.
    private fun validation() {
        // Keeps only entries with non-null, non-empty values, e.g. {edt_content=null,
        // edt_text="abc"} leaves one entry and enables the button, while all nulls leave none and
        // disable it.
        val validData = validation.filter {
            !it.value.isNullOrEmpty()
        }

        if (validData.isNotEmpty()) {
            binding.btnCreate.enable()
        } else {
            binding.btnCreate.disable()
        }
    }

    private fun save() {
        // Nothing is saved or opened if the fragment is no longer attached to an activity.
        val activity = this.activity ?: return
        hideSoftKeyBoard()
        // Always stored as a QR code of URI type, with the field's raw text as its url.
        val create = Create().apply {
            barcodeFormat = BarcodeFormat.QR_CODE.name
            createType = ParsedResultType.URI.name
            url = binding.edtContent.text.toString()
            code = getCode
        }
        // The record is inserted before the details screen opens, and the same Create object is
        // wrapped in the General handed to it.
        RoomDbHelper.onInsert(create)
        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            EnumFeature.LINK,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    private fun initRecycleView() {
        val activity = this.activity ?: return
        adapter = CreateAdapter(types, this)
        // One column count feeds both the grid layout manager and the spacing decoration, so item
        // gaps line up with the columns.
        val columnCount = Utils.calculateNoOfColumns(activity, 100f)
        val layoutManager = GridLayoutManager(activity, columnCount)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(columnCount, 5, true))
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    override fun onClick(position: Int) {
        val activity = this.activity ?: return
        // Opens the creation screen for the category of the tapped type.
        CreatesActivity.startActivity(
            activity,
            types[position].categoryId,
            EnumAnimation.LEFT_TO_RIGHT
        )
    }

    /**
     * Each set and with method stores its value on the base class and returns this fragment so
     * calls can be chained, the with variants returning the concrete type.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this@CreateFragment
    }

    fun withFeature(feature: EnumFeature): CreateFragment {
        set(feature)
        return this
    }

    override fun set(history: History): BaseFragment {
        this.history = history
        return this@CreateFragment
    }

    override fun set(create: Create): BaseFragment {
        this.create = create
        return this@CreateFragment
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        editingPerformanceListener = performanceListener
        return this@CreateFragment
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this@CreateFragment
    }

    fun withType(type: EnumImplement): CreateFragment {
        this.type = type
        return this@CreateFragment
    }

    fun withHistory(history: History): CreateFragment {
        this.history = history
        return this@CreateFragment
    }

    fun withCreate(generate: Create): CreateFragment {
        this.create = generate
        return this@CreateFragment
    }

    fun withListener(listener: EditingPerformanceListener): CreateFragment {
        set(listener)
        return this@CreateFragment
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this@CreateFragment
    }

    fun withGeneral(general: General): CreateFragment {
        this.general = general
        return this@CreateFragment
    }

    override fun afterInject() {

    }

    private fun onShowAds() {
        val adsHolder = binding.layoutAdvertising.rlAds
        initializedAds(adsHolder)
    }

    override fun onResume() {
        super.onResume()
        // Ads are initialised again on every resume, which comes after the view and binding exist.
        onShowAds()
    }

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): CreateFragment {
            // Builds the fragment by chaining the with calls, with feature defaulting to NONE when
            // omitted.
            return CreateFragment()
                .withGeneral(general)
                .withHistory(history)
                .withCreate(create)
                .withType(type)
                .withFeature(feature)
                .withListener(listener)
        }
    }
}
